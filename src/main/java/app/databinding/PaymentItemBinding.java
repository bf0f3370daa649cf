/*
 * Binds an already inflated payment item row. Unlike the other holders it has no inflate method,
 * so the caller must inflate the layout and pass its root to bind. It exposes the LinearLayout
 * root and two children typed only as View.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class PaymentItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so callers must cast to a concrete type before using image- or text-specific
   * methods.
   */
  @NonNull
  public final View imageViewPayment;

  @NonNull
  public final View textViewPaymentName;

  private PaymentItemBinding(@NonNull LinearLayout rootView, @NonNull View imageViewPayment,
      @NonNull LinearLayout view, @NonNull View textViewPaymentName) {
    this.rootView = rootView;
    this.imageViewPayment = imageViewPayment;
    this.textViewPaymentName = textViewPaymentName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_payment;
      View imageViewPayment = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPayment == null) {
        break missingId;
      }

      // The root itself is also passed as view; the constructor receives it but keeps only
      // rootView.
      LinearLayout view = (LinearLayout) rootView;

      id = R.id.text_view_payment_name;
      View textViewPaymentName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentName == null) {
        break missingId;
      }

      return new PaymentItemBinding((LinearLayout) rootView, imageViewPayment, view,
          textViewPaymentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

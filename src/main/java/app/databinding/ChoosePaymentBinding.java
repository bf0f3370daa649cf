/*
 * View binding for the payment-choice layout, created through inflate or bind. bind resolves each
 * required child in a fixed order and wraps the included shimmer layout in its own
 * PaymentItemBinding before building the holder. The first absent view aborts the labelled block
 * and throws with that view's resource name. Only the three-argument inflate exists, so callers
 * always pass a parent and an attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class ChoosePaymentBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView paymentImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final PaymentItemBinding shimmerLayout;

  @NonNull
  public final SimpleErrorView errorView;

  @NonNull
  public final TextView paymentName;

  /**
   * imageView and progressBar must exist for bind to succeed, but they are not stored in any
   * field.
   */
  private ChoosePaymentBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView,
      @NonNull ImageView paymentImage, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout paymentLayout, @NonNull ProgressBar progressBar,
      @NonNull PaymentItemBinding shimmerLayout, @NonNull SimpleErrorView errorView,
      @NonNull TextView paymentName) {
    this.rootLayout = rootLayout;
    this.paymentImage = paymentImage;
    this.contentLayout = contentLayout;
    this.paymentLayout = paymentLayout;
    this.shimmerLayout = shimmerLayout;
    this.errorView = errorView;
    this.paymentName = paymentName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root itself, which bind needs;
    // passing the parent still gives that root matching layout params. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.choose_payment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePaymentBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, once the block is left early, it names the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_payment;
      ImageView imageViewPayment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewPayment == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_payment;
      LinearLayout layoutPayment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPayment == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The shimmer placeholder is an included layout, so its root view is looked up first and
      // then given to PaymentItemBinding.bind, which maps the included layout's own children.
      id = R.id.shimmer_payment;
      View shimmerPayment = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPayment == null) {
        break missingId;
      }
      PaymentItemBinding shimmerLayout = PaymentItemBinding.bind(shimmerPayment);

      id = R.id.simple_error_view;
      SimpleErrorView errorView = (SimpleErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.text_view_payment_name;
      TextView textViewPaymentName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentName == null) {
        break missingId;
      }

      return new ChoosePaymentBinding((RelativeLayout) rootView, imageView, imageViewPayment,
          layoutContent, layoutPayment, progressBar, shimmerLayout, errorView, textViewPaymentName);
    }
    // The resource name of the last id tried, in package:id/name form, becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

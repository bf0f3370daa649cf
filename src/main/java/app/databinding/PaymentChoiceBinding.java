/*
 * Wraps one row of the payment-choice bottom sheet, whose root is a LinearLayout. It exposes the
 * buttonAktivasi and buttonTopup buttons, an image, a radio button and four TextViews. inflate
 * takes the parent and attach flag explicitly and passes the inflated view to bind. bind checks
 * eight child ids in order and builds the binding only when all are found; otherwise it throws,
 * naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import androidx.viewbinding.ViewBindings;

public final class PaymentChoiceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAktivasi;

  @NonNull
  public final Button buttonTopup;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textViewBraneliaBalance;

  @NonNull
  public final TextView textViewBraneliaDescription;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewSaldoTidakCukup;

  private PaymentChoiceBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAktivasi,
      @NonNull Button buttonTopup, @NonNull ImageView imageView,
      @NonNull RadioButton radioButton, @NonNull TextView textViewBraneliaBalance,
      @NonNull TextView textViewBraneliaDescription, @NonNull TextView textViewName,
      @NonNull TextView textViewSaldoTidakCukup) {
    this.rootView = rootView;
    this.buttonAktivasi = buttonAktivasi;
    this.buttonTopup = buttonTopup;
    this.imageView = imageView;
    this.radioButton = radioButton;
    this.textViewBraneliaBalance = textViewBraneliaBalance;
    this.textViewBraneliaDescription = textViewBraneliaDescription;
    this.textViewName = textViewName;
    this.textViewSaldoTidakCukup = textViewSaldoTidakCukup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the view is added to parent, which must then be non-null. A null
   * parent inflates with no layout params from a parent.
   */
  @NonNull
  public static PaymentChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params at this step.
    View root = inflater.inflate(R.layout.row_bottom_sheet_choose_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentChoiceBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported below.
    int id;
    // id is written before each lookup, so after a break it names the first view not found and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.button_aktivasi;
      Button buttonAktivasi = ViewBindings.findChildViewById(rootView, id);
      if (buttonAktivasi == null) {
        break missingId;
      }

      id = R.id.button_topup;
      Button buttonTopup = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopup == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.text_view_branelia_balance;
      TextView textViewBraneliaBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewBraneliaBalance == null) {
        break missingId;
      }

      id = R.id.text_view_branelia_description;
      TextView textViewBraneliaDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewBraneliaDescription == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_saldo_tidak_cukup;
      TextView textViewSaldoTidakCukup = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaldoTidakCukup == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast expects a LinearLayout.
      return new PaymentChoiceBinding((LinearLayout) rootView, buttonAktivasi, buttonTopup,
          imageView, radioButton, textViewBraneliaBalance, textViewBraneliaDescription,
          textViewName, textViewSaldoTidakCukup);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

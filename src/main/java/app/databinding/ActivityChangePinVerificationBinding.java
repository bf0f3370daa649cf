/*
 * Wraps the PIN verification layout so callers reach its confirm button, PIN entry view and
 * forgot-PIN text through typed fields. Both inflate methods end in bind, and bind is the only
 * code that builds an instance. getRoot returns the LinearLayout to display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.cyvidex.ezcustomview.pinview.EzPinView;
import com.telvilor.main.R;

/**
 * Holds the views of activity_change_pin_verification_branelia. bind checks every field for null
 * before the private constructor runs.
 */
public final class ActivityChangePinVerificationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EzPinView pinView;

  @NonNull
  public final TextView textViewForgotPin;

  private ActivityChangePinVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull EzPinView pinView,
      @NonNull TextView textViewForgotPin) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.pinView = pinView;
    this.textViewForgotPin = textViewForgotPin;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePinVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePinVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind, while a non-null parent still supplies
    // matching layout params. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_change_pin_verification_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePinVerificationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.pin_view;
      EzPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.text_view_forgot_pin;
      TextView textViewForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (textViewForgotPin == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new ActivityChangePinVerificationBinding((LinearLayout) rootView, buttonConfirm,
          pinView, textViewForgotPin);
    }
    // Reached only by a break. If pin_view is missing, the message names it in package:id/pin_view
    // form. When several ids are missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

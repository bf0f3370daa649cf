/*
 * Gives typed access to a PIN-verification layout. inflate loads
 * activity_forgot_pin_verification_branelia and hands it to bind, which looks up a submit button,
 * a PIN view and three text views by id. If any of them is missing, bind throws a
 * NullPointerException naming the first missing id. An instance only holds these references and
 * the LinearLayout root that getRoot returns.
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

public final class ForgotPinVerificationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EzPinView pinView;

  @NonNull
  public final TextView textViewErrorPin;

  @NonNull
  public final TextView textViewSentAgain;

  @NonNull
  public final TextView textViewTimer;

  private ForgotPinVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubmit, @NonNull EzPinView pinView,
      @NonNull TextView textViewErrorPin, @NonNull TextView textViewSentAgain,
      @NonNull TextView textViewTimer) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.pinView = pinView;
    this.textViewErrorPin = textViewErrorPin;
    this.textViewSentAgain = textViewSentAgain;
    this.textViewTimer = textViewTimer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPinVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPinVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; the view is
    // added by hand when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgot_pin_verification_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPinVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break the value left in id is the
    // missing one and the later lookups are skipped.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.pin_view;
      EzPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.text_view_error_pin;
      TextView textViewErrorPin = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorPin == null) {
        break missingId;
      }

      id = R.id.text_view_sent_again;
      TextView textViewSentAgain = ViewBindings.findChildViewById(rootView, id);
      if (textViewSentAgain == null) {
        break missingId;
      }

      id = R.id.text_view_timer;
      TextView textViewTimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root view of any other type fails here with a
      // ClassCastException.
      return new ForgotPinVerificationBinding((LinearLayout) rootView, buttonSubmit, pinView,
          textViewErrorPin, textViewSentAgain, textViewTimer);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

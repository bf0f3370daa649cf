/*
 * inflate loads the forgot-PIN layout, optionally adds it to a parent, and hands the root to bind,
 * which finds two buttons and a text view by id and wraps them with the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * Binds R.layout.activity_forgot_pin_branelia. All three fields are checked in bind, so none is
 * null after construction.
 */
public final class ActivityForgotPinBraneliaBinding {
  private final LinearLayout rootView;

  public final Button buttonCancel;

  public final Button buttonSentEmail;

  public final TextView textViewSentEmail;

  private ActivityForgotPinBraneliaBinding(LinearLayout rootView, Button buttonCancel,
      Button buttonSentEmail, TextView textViewSentEmail) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSentEmail = buttonSentEmail;
    this.textViewSentEmail = textViewSentEmail;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityForgotPinBraneliaBinding inflate(LayoutInflater inflater) {
    // Inflates without parent layout params and leaves the root detached.
    return inflate(inflater, null, false);
  }

  public static ActivityForgotPinBraneliaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here and done by hand, so bind gets the layout root rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_forgot_pin_branelia, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityForgotPinBraneliaBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_sent_email;
      Button buttonSentEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSentEmail == null) {
        break missingId;
      }

      id = R.id.text_view_sent_email;
      TextView textViewSentEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewSentEmail == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityForgotPinBraneliaBinding((LinearLayout) rootView, buttonCancel,
          buttonSentEmail, textViewSentEmail);
    }
    // id still names the failed lookup, e.g. R.id.button_sent_email when only the cancel button
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

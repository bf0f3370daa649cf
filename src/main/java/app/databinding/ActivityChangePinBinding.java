/*
 * Inflates or wraps a pin-change layout and keeps typed references to its confirm button, pin
 * entry view and a text view. Both inflate overloads end in bind. bind looks up each required id
 * below the given root and throws a NullPointerException naming the resource if one is absent. The
 * root must be a LinearLayout, or the final cast fails.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ezcustomview.pinview.EzPinView;
import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_change_pin_branelia. The three ids are checked in field order, and
 * the first one missing is named.
 */
public final class ActivityChangePinBinding {
  private final LinearLayout rootView;

  public final Button buttonConfirm;

  public final EzPinView pinView;

  public final TextView textViewLookPin;

  private ActivityChangePinBinding(LinearLayout rootView, Button buttonConfirm,
      EzPinView pinView, TextView textViewLookPin) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.pinView = pinView;
    this.textViewLookPin = textViewLookPin;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityChangePinBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityChangePinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root rather than the parent,
    // which bind needs. The addView below does the attaching, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_change_pin_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityChangePinBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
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

      id = R.id.text_view_look_pin;
      TextView textViewLookPin = ViewBindings.findChildViewById(rootView, id);
      if (textViewLookPin == null) {
        break missingId;
      }

      return new ActivityChangePinBinding((LinearLayout) rootView, buttonConfirm, pinView,
          textViewLookPin);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

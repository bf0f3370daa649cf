/*
 * Wraps the PIN entry layout with a LinearLayout root and exposes the confirm button, the pin
 * view, the look-PIN text and the toolbar. inflate builds the views, and bind checks the four ids
 * in order. bind returns the binding when all four exist and otherwise throws with the resource
 * name of the first missing id.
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

import com.cyvidex.ezcustomview.pinview.EzPinView;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import androidx.viewbinding.ViewBindings;

public final class InputPinBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EzPinView pinView;

  @NonNull
  public final TextView textViewLookPin;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  private InputPinBinding(@NonNull LinearLayout rootView, @NonNull Button buttonConfirm,
      @NonNull EzPinView pinView, @NonNull TextView textViewLookPin,
      @NonNull ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.pinView = pinView;
    this.textViewLookPin = textViewLookPin;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that layout params come from parent. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_input_pin_branelia_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPinBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported below.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found and
    // later lookups are skipped.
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

      id = R.id.toolbar;
      // The toolbar must be of the declared toolbar class; a view of another class under this id
      // throws ClassCastException at this assignment.
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new InputPinBinding((LinearLayout) rootView, buttonConfirm, pinView, textViewLookPin,
          toolbar);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

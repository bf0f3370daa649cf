/*
 * Binds the dialog_success_change_pin layout, whose root must be a LinearLayout, and exposes its
 * one required button. inflate builds the views, and bind looks up button_back, throwing a
 * NullPointerException that names the id when it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import androidx.viewbinding.ViewBindings;

public final class DialogSuccessChangePinBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBack;

  private DialogSuccessChangePinBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBack) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessChangePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.dialog_success_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessChangePinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_back;
      Button buttonBack = (Button) ViewBindings.findChildViewById(rootView, R.id.button_back);
      if (buttonBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogSuccessChangePinBinding((LinearLayout) rootView, buttonBack);
    }
    // id still holds R.id.button_back here, since it is the only lookup, so the message always
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

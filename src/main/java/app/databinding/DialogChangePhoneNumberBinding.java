/*
 * Binds a dialog layout holding a continue button and a cancel text, both resolved below a
 * LinearLayout root. Either inflate overload leads to bind. bind checks button_lanjut and then
 * text_view_cancel and throws a NullPointerException with the resource name of the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class DialogChangePhoneNumberBinding {
  private final LinearLayout rootView;

  public final Button buttonLanjut;

  public final TextView textViewCancel;

  private DialogChangePhoneNumberBinding(LinearLayout rootView,
      Button buttonLanjut, TextView textViewCancel) {
    this.rootView = rootView;
    this.buttonLanjut = buttonLanjut;
    this.textViewCancel = textViewCancel;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogChangePhoneNumberBinding inflate(LayoutInflater inflater) {
    // A null parent with false yields a detached root without container layout parameters.
    return inflate(inflater, null, false);
  }

  public static DialogChangePhoneNumberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the dialog root as the returned view. Attaching happens below
    // only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_change_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogChangePhoneNumberBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_lanjut;
      Button buttonLanjut = ViewBindings.findChildViewById(rootView, id);
      if (buttonLanjut == null) {
        break missingId;
      }

      id = R.id.text_view_cancel;
      TextView textViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCancel == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws a
      // ClassCastException otherwise.
      return new DialogChangePhoneNumberBinding((LinearLayout) rootView, buttonLanjut,
          textViewCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

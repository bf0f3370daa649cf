/*
 * Binds the email-sent dialog layout, whose only required child is the OK button, to a small
 * final-field holder that exposes that button and the LinearLayout root. Both inflate overloads go
 * through bind, which throws an exception naming the button's id if the button is absent.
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

public final class EmailSentDialogBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonOke;

  private EmailSentDialogBinding(@NonNull LinearLayout root, @NonNull Button buttonOke) {
    this.root = root;
    this.buttonOke = buttonOke;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmailSentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailSentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. The optional addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_success_email_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_oke;
      Button buttonOke = ViewBindings.findChildViewById(rootView, id);
      if (buttonOke == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new EmailSentDialogBinding((LinearLayout) rootView, buttonOke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

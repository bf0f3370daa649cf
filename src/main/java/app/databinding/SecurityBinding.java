/*
 * View binding for the security settings layout: three text rows inside a NestedScrollView root.
 * bind finds each row by id in order and, at the first one missing, throws an exception naming
 * that id. inflate creates the layout and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class SecurityBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView changePasswordText;

  @NonNull
  public final TextView changePinText;

  @NonNull
  public final TextView dataVerificationText;

  private SecurityBinding(@NonNull NestedScrollView rootView, @NonNull TextView textViewChangePassword,
      @NonNull TextView textViewChangePinEzeepasar,
      @NonNull TextView textViewDataVerification) {
    this.rootView = rootView;
    this.changePasswordText = textViewChangePassword;
    this.changePinText = textViewChangePinEzeepasar;
    this.dataVerificationText = textViewDataVerification;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not applied against any container; the
    // caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the inflated root instead of the parent,
    // which is the view bind expects. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityBinding bind(@NonNull View rootView) {
    int id;
    // The bind parameter shadows the rootView field. id is set before each lookup so that, after a
    // break, it names the view that was not found.
    missingId: {
      id = R.id.text_view_change_password;
      TextView textViewChangePassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewChangePassword == null) {
        break missingId;
      }

      id = R.id.text_view_change_pin_ezeepasar;
      TextView textViewChangePinEzeepasar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewChangePinEzeepasar == null) {
        break missingId;
      }

      id = R.id.text_view__data_verification;
      TextView textViewDataVerification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDataVerification == null) {
        break missingId;
      }

      return new SecurityBinding((NestedScrollView) rootView, textViewChangePassword,
          textViewChangePinEzeepasar, textViewDataVerification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

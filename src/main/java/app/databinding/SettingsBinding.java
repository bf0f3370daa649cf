/*
 * View binding for the settings layout: five text rows under a NestedScrollView root. bind
 * resolves them in a fixed order and returns a holder only when all five exist; otherwise it
 * throws a NullPointerException carrying the resource name of the first id not found. inflate
 * creates the layout from fragment_settings and delegates to bind.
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

public final class SettingsBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView tncText;

  private SettingsBinding(@NonNull NestedScrollView rootView, @NonNull TextView textViewDisclaimer,
      @NonNull TextView textViewLocation, @NonNull TextView textViewNotification,
      @NonNull TextView textViewPrivacy, @NonNull TextView textViewTnc) {
    this.rootView = rootView;
    this.disclaimerText = textViewDisclaimer;
    this.locationText = textViewLocation;
    this.notificationText = textViewNotification;
    this.privacyText = textViewPrivacy;
    this.tncText = textViewTnc;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the inflated root, which bind needs; giving the parent still
    // lets that root receive layout params of the right type. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so a break leaves id pointing at the view that was absent.
    missingId: {
      id = R.id.text_view_disclaimer;
      TextView textViewDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDisclaimer == null) {
        break missingId;
      }

      id = R.id.text_view_location;
      TextView textViewLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.text_view_notification;
      TextView textViewNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNotification == null) {
        break missingId;
      }

      id = R.id.text_view_privacy;
      TextView textViewPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacy == null) {
        break missingId;
      }

      id = R.id.text_view__tnc;
      TextView textViewTnc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTnc == null) {
        break missingId;
      }

      return new SettingsBinding((NestedScrollView) rootView, textViewDisclaimer, textViewLocation,
          textViewNotification, textViewPrivacy, textViewTnc);
    }
    // For example, if text_view_privacy is absent, the first three lookups succeed and the fourth
    // breaks out with id still holding that value, so the message names text_view_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Declares the typed base for the pin-verification data-binding layout. It passes the binding
 * component, root and local field count to ViewDataBinding and keeps six of the text views it
 * receives as public fields. The view model lives in a protected field; a generated subclass sets
 * it and fills the text views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.pin.PinViewModel;
import me.philio.pinentry.PinEntryView;

public abstract class ActivityVerificationPinRedeemEdcBinding extends ViewDataBinding {
  public final TextView textViewPinError;

  public final TextView textViewSubtitle;

  public final TextView textViewTitle;

  /**
   * Written by PinEntryBindingImpl.setViewModel and read at the start of each binding pass; null
   * until set.
   */
  protected PinViewModel vm;

  public final TextView textViewDescription;

  public final TextView textViewHint;

  public final TextView textViewNote;

  protected ActivityVerificationPinRedeemEdcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonKonfirmasi, ImageView imageView,
      LinearLayout linearLayoutContentNotAvailable, LinearLayout linearLayoutPin,
      NestedScrollView nestedScrollView, PinEntryView pinEntryView, TextView textViewPinError,
      TextView textViewSubtitle, TextView textViewTitleSub, TextView textViewTitle,
      TextView textViewMessage, TextView textViewDescription, TextView textViewHint,
      TextView textViewHeading, TextView textViewNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewPinError = textViewPinError;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.textViewDescription = textViewDescription;
    this.textViewHint = textViewHint;
    this.textViewNote = textViewNote;
  }

  /**
   * PinEntryBindingImpl stores vm, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(PinViewModel vm);
}

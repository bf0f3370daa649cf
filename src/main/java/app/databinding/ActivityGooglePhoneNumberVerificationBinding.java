/*
 * Abstract data binding for a one-time-code verification screen. It keeps the submit button and
 * the title text as final view references and holds two bindable variables: an OtpViewModel
 * presenter and a click listener. The presenter setter is left to a concrete subclass, while the
 * click listener is stored directly here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.registration.viewmodel2.OtpViewModel;
import me.philio.pinentry.PinEntryView;

public abstract class ActivityGooglePhoneNumberVerificationBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected OtpViewModel presenter;

  /** The layout's click handler (the screen itself). */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Only btnSubmit and titleText are kept. The other buttons, the pin entry and the subtitle are
   * accepted but not stored, so they can be reached only through the root view.
   */
  protected ActivityGooglePhoneNumberVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button5, Button btnSubmit, Button button, PinEntryView pinEntry,
      TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = btnSubmit;
    this.titleText = titleText;
  }

  public abstract void setPresenter(@Nullable OtpViewModel presenter);

  @Nullable
  public OtpViewModel getPresenter() {
    return presenter;
  }

  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}

/*
 * Exposes, for a data-binding layout, the reset button and the countdown text view taken from the
 * constructor, plus a view model slot that a concrete subclass fills through setViewModel and
 * getViewModel reads back. The other views passed to the constructor are not kept in fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.philio.pinentry.PinEntryView;
import app.registration.viewmodel.OtpViewModel;

public abstract class ActivityEzeepasarPhoneNumberVerificationBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonReset;

  @NonNull
  public final TextView textViewCountOtp;

  /**
   * getViewModel returns this field as is, so it stays null until a subclass assigns it.
   */
  protected OtpViewModel mViewModel;

  protected ActivityEzeepasarPhoneNumberVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Button buttonReset, Button buttonResetOtp, PinEntryView pinView,
      TextView textView, TextView textViewCountOtp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonReset = buttonReset;
    this.textViewCountOtp = textViewCountOtp;
  }

  public OtpViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable OtpViewModel viewModel);
}

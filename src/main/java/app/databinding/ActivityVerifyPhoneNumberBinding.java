/*
 * Abstract data-binding base for a phone-verification layout. The constructor passes the binding
 * component, root and local field count to ViewDataBinding and keeps the two text views as fields.
 * A subclass must implement setViewModel, and getViewModel returns whatever is held in viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.PhoneVerificationViewModel;

import me.philio.pinentry.PinEntryView;

public abstract class ActivityVerifyPhoneNumberBinding extends ViewDataBinding {
  public final TextView textViewFirst;
  
  public final TextView textViewSecond;
  
  /**
   * Null until a subclass assigns it, for example from its setViewModel.
   */
  protected PhoneVerificationViewModel viewModel;
  
  protected ActivityVerifyPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonBack, Button buttonDone, PinEntryView pinEntryView, TextView textViewFirst, TextView textViewSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewFirst = textViewFirst;
    this.textViewSecond = textViewSecond;
  }
  
  public PhoneVerificationViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(PhoneVerificationViewModel viewModel);
}

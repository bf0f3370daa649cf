/*
 * Data-binding implementation for the OTP verification screen, backed by LoginViewModel.
 * executeBindings reads three LiveData from the view model (the registration form, the resend
 * label and the resend-enabled flag) and registers them under local field ids 0, 1 and 2. It
 * writes the form's phone number into the text view, and the label and enabled state into the
 * resend button. When a registered LiveData changes, onFieldChange sets the matching dirty bit, so
 * the next pass refreshes only the views that depend on it. Clicking the button calls sendOtp on
 * the current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.registration.LoginViewModel;
import click.ClickHandler;
import com.telvilor.main.R;
import com.telvilor.main.registration.model.FormRegistration;
import com.google.android.material.appbar.AppBarLayout;
import me.philio.pinentry.PinEntryView;

public class VerifyOtpBinding extends FragmentPhonenumberVerificationBinding implements ClickHandler.ClickCallback {
  private final LinearLayout rootLayout;

  // bit 1: registration form, 2: phone, 4: resend enabled, 8: view model, 16: invalidate all
  private long mDirtyFlags = -1L;
  private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Created once in the constructor with this binding and id 1, and attached to the button only on
   * an invalidate-all pass.
   */
  private final View.OnClickListener callback;

  static {
    sViewsWithIds.put(R.id.appBarLayout, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.textViewDescription, 5);
    sViewsWithIds.put(R.id.pinEntryViewOtp, 6);
    sViewsWithIds.put(R.id.buttonChangePhoneNumber, 7);
    sViewsWithIds.put(R.id.buttonVerify, 8);
  }

  public VerifyOtpBinding(DataBindingComponent bindingComponent, View root) {
    // 9 is the bindings array size: slot 0 is the root, slot 1 the text view, slot 2 the resend
    // button, and slots 3 to 8 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private VerifyOtpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 tells the base class how many local observable field ids this binding uses, matching
    // cases 0 to 2 in onFieldChange.
    super(bindingComponent, root, 3, (AppBarLayout) bindings[3], (Button) bindings[7], (Button) bindings[2], (Button) bindings[8], (PinEntryView) bindings[6], (TextView) bindings[5], (TextView) bindings[1], (Toolbar) bindings[4]);


    this.button.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.textView.setTag(null);
    this.setRootTag(root);

    this.callback = new ClickHandler(this, 1);

    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 16L;
    }

    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  private boolean onChangeViewModelEnabled(LiveData<Boolean> viewModelEnabled, int fieldId) {
    // Only field id 0, a change of the whole LiveData value, marks a bit. Any other id returns
    // false and requests no rebind.
    if (fieldId != 0) {
      return false;
    } else {
      synchronized (this) {
        this.mDirtyFlags |= 4L;
      }

      return true;
    }
  }

  private boolean onChangeViewModelRegistrationForm(
      androidx.lifecycle.MutableLiveData<FormRegistration> viewModelRegistrationForm, int fieldId) {
    if (fieldId != 0) {
      return false;
    } else {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }

      return true;
    }
  }

  private boolean onChangeViewModelPhone(LiveData<String> viewModelPhone, int fieldId) {
    if (fieldId != 0) {
      return false;
    } else {
      synchronized (this) {
        this.mDirtyFlags |= 2L;
      }

      return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 is the
    // form, 1 the resend label and 2 the enabled flag. These map to dirty bits 1, 2 and 4.
    switch (localFieldId) {
      case 0:
        return this.onChangeViewModelRegistrationForm((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 1:
        return this.onChangeViewModelPhone((LiveData) object, fieldId);
      case 2:
        return this.onChangeViewModelEnabled((LiveData) object, fieldId);
      default:
        return false;
    }
  }

  @Override
  public void setViewModel(LoginViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 8L;
    }

    this.notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg) {
    LoginViewModel viewModel = this.viewModel;
    boolean viewModelNotNull = false;
    if(viewModel != null) {
      viewModelNotNull = true;
    }

    if (viewModelNotNull) {
      viewModel.sendOtp();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    LoginViewModel viewModel = this.viewModel;
    String mobileNumber = null;
    long viewModelDirtyFlags = dirtyFlags & 31L;
    boolean isEnabledView = false;
    String phoneNumber = null;
    if (viewModelDirtyFlags != 0L) {
      // Each mask is the source bit plus 8 and 16, so a new view model or invalidateAll refreshes
      // every view. After setViewModel the flags are 8, and 8&25, 8&26 and 8&28 are all nonzero. A
      // change of only the enabled flag gives 4, which matches just mask 28.
      if ((dirtyFlags & 25L) != 0L) {
        LiveData<FormRegistration> registrationForm = (viewModel != null) ? viewModel
                .getRegistrationForm()
                : null;
        // Registering on each pass moves observation to the current view model's LiveData. With no
        // view model, the slot is given null.
        this.updateLiveDataRegistration(0, registrationForm);
        FormRegistration registrationFormResponse = (registrationForm != null) ? (FormRegistration) registrationForm
                .getValue()
                : null;
        phoneNumber = (registrationFormResponse != null) ? registrationFormResponse.getPhoneNumber()
                : null;
      }

      if ((dirtyFlags & 26L) != 0L) {
        LiveData<String>  phone = (viewModel != null) ? viewModel.getResendLabel()
                : null;
        this.updateLiveDataRegistration(1, phone);
        mobileNumber = (phone != null) ? (String) phone.getValue() : null;
      }

      if ((dirtyFlags & 28L) != 0L) {
        LiveData<Boolean> isEnabled = (viewModel != null) ? viewModel.getResendEnabled(): null;
        this.updateLiveDataRegistration(2, isEnabled);
        final Boolean boolVals = (isEnabled != null) ? (Boolean) isEnabled.getValue():null;
        // safeUnbox turns a null value into false, so the button stays disabled until the flag
        // holds true.
        isEnabledView = safeUnbox(boolVals);
      }
    }

    if ((dirtyFlags & 28L) != 0L) {
      this.button.setEnabled(isEnabledView);
    }

    if ((dirtyFlags & 16L) != 0L) {
      // The listener is bound only under bit 16, because callback never changes after
      // construction.
      this.button.setOnClickListener(this.callback);
    }

    if ((dirtyFlags & 26L) != 0L) {
      TextViewBindingAdapter.setText(this.button, mobileNumber);
    }

    if ((dirtyFlags & 25L) != 0L) {
      TextViewBindingAdapter.setText(this.textView, phoneNumber);
    }

  }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variable == null || variable instanceof LoginViewModel) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Keeps an OTP verification screen's views in step with an OtpViewModel through Android data
 * binding. The view model's phone number, resend flag and resend label are LiveData fields
 * registered under local field ids 0, 1 and 2, and a change in any of them sets its own bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the flags under the
 * lock, re-reads only the fields whose bits are set, and writes their values into the reset button
 * and the countdown text. Clicks on the reset button come back through onClick, which asks the
 * current view model for a new OTP.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import click.ClickHandler;
import app.registration.viewmodel.OtpViewModel;

import com.telvilor.main.R;

import me.philio.pinentry.PinEntryView;

public class ActivityEzeepasarPhoneNumberVerificationBindingImpl extends app.databinding.ActivityEzeepasarPhoneNumberVerificationBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings; slots 3 to 6 hold views with ids
     * but no bound expressions, while slots 1 and 2 are not listed here and the constructor clears
     * their tags after mapping.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewDescription, 3);
        sViewsWithIds.put(R.id.pinEntryViewOtp, 4);
        sViewsWithIds.put(R.id.buttonChangePhoneNumber, 5);
        sViewsWithIds.put(R.id.buttonVerify, 6);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Bit layout: 0x1 phone number, 0x2 resend flag, 0x4 resend label, 0x8 view model replaced,
     * 0x10 full refresh; starting at -1 leaves every bit set until the first executeBindings
     * clears them.
     */
    private long mDirtyFlags = -1;

    public ActivityEzeepasarPhoneNumberVerificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root layout, 1 the count text, 2 the reset button and 3 to 6 the
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityEzeepasarPhoneNumberVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData fields handled in onFieldChange; each array entry is
        // cast to the type the superclass expects, so a layout whose views have other types fails
        // here with ClassCastException.
        super(bindingComponent, root, 3, (Button) bindings[5], (Button) bindings[2], (Button) bindings[6], (PinEntryView) bindings[4], (TextView) bindings[3], (TextView) bindings[1]);
        this.buttonReset.setTag(null);
        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        this.textViewCountOtp.setTag(null);
        setRootTag(root);
        // Built once with this as its callback and source id 1, and attached to the reset button
        // on a full refresh.
        mCallback = new ClickHandler(this, 1);
        // Must come after mCallback is set, since the first executeBindings uses the 0x10 bit set
        // here to attach that listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, yet 0x10 alone is enough: each group mask in
            // executeBindings (0x19, 0x1a, 0x1c) includes 0x10, so every field is re-read.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings; any
        // other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangePhoneNumber((LiveData<String>) object, fieldId);
            case 1:
                return onChangeEnabled((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeResendLabel((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePhoneNumber(LiveData<String> viewModelPhoneNumber, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; returning true makes the framework
        // schedule a rebind, and the same pattern below sets 0x2 and 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(LiveData<Boolean> viewModelCanResend, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeResendLabel(LiveData<String> viewModelResendLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable OtpViewModel viewModel) {
        // The 0x8 bit is in all three group masks, so a new or cleared view model re-reads and
        // re-registers all three LiveData fields.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Read once into a local so the null check and the call see the same object; with no view
        // model the click does nothing, and sourceId is not consulted.
        OtpViewModel viewModel = this.mViewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.requestOtp();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives while views
            // are updated sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OtpViewModel viewModel = this.mViewModel;
        java.lang.String viewModelPhoneNumberGetValue = null;
        java.lang.String viewModelResendLabelGetValue = null;
        boolean viewModelCanResendGetValue = false;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is 0x1, 0x8 and 0x10: a new phone number, a replaced view model or a full
            // refresh. Example: a phone number change alone gives 0x1, which passes 0x19 but fails
            // 0x1a and 0x1c, so only this group runs.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<java.lang.String> viewModelPhoneNumber = null;
                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                }
                // Registering on each pass moves the observer to the current view model's
                // LiveData; a null argument drops the old registration.
                updateLiveDataRegistration(0, viewModelPhoneNumber);

                // read viewModel.phoneNumber.getValue()
                viewModelPhoneNumberGetValue = viewModelPhoneNumber != null ? viewModelPhoneNumber.getValue() : null;
            }

            // 0x1a is 0x2, 0x8 and 0x10; safeUnbox below turns a null Boolean into false, so the
            // button is disabled while no view model or value exists.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<java.lang.Boolean> viewModelCanResend = null;
                if (viewModel != null) {
                    // read viewModel.canResend
                    viewModelCanResend = viewModel.getCanResend();
                }
                updateLiveDataRegistration(1, viewModelCanResend);

                // read viewModel.canResend.getValue()
                viewModelCanResendGetValue = ViewDataBinding.safeUnbox(viewModelCanResend != null ? viewModelCanResend.getValue() : null);
            }

            // 0x1c is 0x4, 0x8 and 0x10; the label stays null when no view model is set.
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<java.lang.String> viewModelResendLabel = null;
                if (viewModel != null) {
                    // read viewModel.resendLabel
                    viewModelResendLabel = viewModel.getResendLabel();
                }
                updateLiveDataRegistration(2, viewModelResendLabel);

                if (viewModelResendLabel != null) {
                    // read viewModel.resendLabel.getValue()
                    viewModelResendLabelGetValue = viewModelResendLabel.getValue();
                }
            }
        }
            // Each view write uses the same mask as its read above, so a view is only touched when
            // the value it shows was re-read in this pass.
            if ((dirtyFlags & 0x1aL) != 0) {
                this.buttonReset.setEnabled(viewModelCanResendGetValue);
            }
            if ((dirtyFlags & 0x10L) != 0) {
                this.buttonReset.setOnClickListener(mCallback);
            }
            if ((dirtyFlags & 0x19L) != 0) {
                // The reset button's text comes from the phone number value, not from the resend
                // label.
                TextViewBindingAdapter.setText(this.buttonReset, viewModelPhoneNumberGetValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                TextViewBindingAdapter.setText(this.textViewCountOtp, viewModelResendLabelGetValue);
            }
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variable == null || variable instanceof OtpViewModel) {
            setViewModel((OtpViewModel) variable);
            return true;
        }
        return false;
    }
}

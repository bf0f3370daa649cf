/*
 * Data binding for the phone verification OTP layout: it extends ActivityVerifyPhoneNumberBinding
 * and fills two text views from PhoneVerificationViewModel, while the PIN entry and buttons are
 * only handed to the superclass. setViewModel or invalidateAll sets a bit in mDirtyFlags and
 * requests a rebind, and executeBindings later reads and clears those bits and writes the texts.
 * No observable fields are registered, so the texts change only when the view model is set again
 * or everything is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.telvilor.main.R;

import me.philio.pinentry.PinEntryView;

import app.viewmodel.PhoneVerificationViewModel;

public class OtpBinding extends ActivityVerifyPhoneNumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 means the view model changed and 0x2 means full invalidation. Starting at -1 marks
     * every bit pending until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        // Views found by id take array slots 3 to 5. Slots 0 to 2 hold the root and the two tagged
        // text views, which mapBindings finds by their binding tags.
        sViewsWithIds.put(R.id.otpCodeEntryView, 3);
        sViewsWithIds.put(R.id.buttonResendOtpCode, 4);
        sViewsWithIds.put(R.id.buttonVerify, 5);
    }

    public OtpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable PhoneVerificationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setViewModel arriving during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PhoneVerificationViewModel viewModel = this.viewModel;
        String viewModelOtpHintText = null;
        boolean viewModelOtpHintIsNull = false;
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        String viewModelOtpHint;
        String viewModelPhoneNumber;
        boolean viewModelPhoneNumberIsNull;
        // Both getters are read only when 0x1 or 0x2 is set. With a null view model, both values
        // are null.
        if (viewModelDirtyFlags != 0L) {
            if (viewModel != null) {
                // read viewModel.otpHint
                viewModelOtpHint = viewModel.getOtpHint();
                // read viewModel.phoneNumber
                viewModelPhoneNumber = viewModel.getPhoneNumber();
            } else {
                viewModelPhoneNumber = null;
                viewModelOtpHint = null;
            }
            viewModelOtpHintIsNull = viewModelOtpHint == null;
            viewModelPhoneNumberIsNull = viewModelPhoneNumber == null;
            if (viewModelDirtyFlags != 0L) {
                dirtyFlags |= viewModelOtpHintIsNull ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= viewModelPhoneNumberIsNull ? 0x20L : 0x10L;
            }
        } else {
            viewModelPhoneNumber = null;
            viewModelOtpHint = null;
            viewModelPhoneNumberIsNull = false;
        }
        long bindDirtyFlags = dirtyFlags & 0x3L;
        String viewModelPhoneNumberText;
        if (bindDirtyFlags != 0L) {
            // a missing value is shown as a dash
            viewModelOtpHintText = viewModelOtpHintIsNull ? "-" : viewModelOtpHint;
            viewModelPhoneNumberText = viewModelPhoneNumberIsNull ? "-" : viewModelPhoneNumber;
        } else {
            viewModelPhoneNumberText = null;
        }
        if (bindDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.textViewFirst, viewModelOtpHintText);
            TextViewBindingAdapter.setText(this.textViewSecond, viewModelPhoneNumberText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private OtpBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // The 0 passed to the superclass is the count of observable local fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0, (Button) objs[4], (Button) objs[5], (PinEntryView) objs[3],
                (TextView) objs[1], (TextView) objs[2]);
        mboundView0 = (RelativeLayout) objs[0];
        mboundView0.setTag(null);
        textViewFirst.setTag(null);
        textViewSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Always false: with no registered LiveData or observables, there is no change to react
        // to.
        return false;
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // variableId is ignored. null is accepted and clears the view model, while any other type
        // leaves the binding untouched and reports false.
        if (variable == null || variable instanceof PhoneVerificationViewModel) {
            setViewModel((PhoneVerificationViewModel) variable);
            return true;
        }
        return false;
    }
}

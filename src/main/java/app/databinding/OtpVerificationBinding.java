/*
 * Binds a layout containing a PinEntryView to an OtpViewModel. Three LiveData values from the
 * model drive the confirm button's enabled state, its text and the message text, and a click on
 * the confirm button submits the entered input. setPinViewModel stores the model and marks it
 * dirty. executeBindings re-reads and re-registers each LiveData whose own bit or the model bit is
 * set, so an observer callback arriving through onFieldChange marks only its own bit for the next
 * pass. The click listener is created once and attached on a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import click.ClickHandler;

import com.telvilor.main.R;

import me.philio.pinentry.PinEntryView;

import app.registration.viewmodel2.OtpViewModel;

public class OtpVerificationBinding extends PinEntryBinding
        implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 come from view ids, slots 1 and 2 from binding tags, and slot 0 is the
        // root.
        sViewsWithIds.put(R.id.textViewDescription, 3);
        sViewsWithIds.put(R.id.pinEntryViewOtp, 4);
        sViewsWithIds.put(R.id.buttonChangePhoneNumber, 5);
        sViewsWithIds.put(R.id.buttonVerify, 6);
    }

    private final LinearLayout rootLayout;
    /**
     * Built once in the constructor with this binding and source id 1, then attached to the
     * confirm button on a full refresh.
     */
    private final View.OnClickListener callback;

    // Bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public OtpVerificationBinding(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OtpVerificationBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 3 tells the superclass to track three observable fields: the LiveData slots 0 to 2
        // used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
                , (Button) bindings[5]
                , (Button) bindings[2]
                , (Button) bindings[6]
                , (PinEntryView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.buttonConfirm.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textViewMessage.setTag(null);
        setRootTag(root);
        // Has to exist before invalidateAll, so the first pass has a listener to attach.
        callback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside every mask that executeBindings tests, so a full refresh re-reads
            // all three LiveData values and attaches the listener.
            mDirtyFlags = 16;
        }
        requestRebind();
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
    public void setPinViewModel(OtpViewModel PinViewModel) {
        this.mPinViewModel = PinViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // pinViewModel != null
        boolean pinViewModelJavaLangObjectNull = false;
        OtpViewModel pinViewModel = mPinViewModel;

        // The source id is ignored. With no view model the click does nothing; otherwise the
        // model's current input goes straight back to its own submit.
        pinViewModelJavaLangObjectNull = (pinViewModel) != (null);
        if (pinViewModelJavaLangObjectNull) {
            pinViewModel.submit(pinViewModel.getOtpInput());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to updateLiveDataRegistration: 0 for phone, 1 for
        // enabled, 2 for message. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPhone(((LiveData<String>) object), fieldId);
            case 1:
                return onChangeViewModelEnabled(((LiveData<Boolean>) object), fieldId);
            case 2:
                return onChangeViewModelMessage(((LiveData<String>) object), fieldId);
        }
        return false;
    }

    // A field id of 0 means that the whole value changed
    private boolean onChangeViewModelPhone(LiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEnabled(LiveData<Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMessage(LiveData<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each mask combines a value's own bit with 0x8 and 0x10. A new model or a full refresh
        // therefore re-reads all three values, while a single LiveData change re-reads only its
        // own. For example, a message change sets 0x4, and only the 0x1c block and the message
        // text run.
        OtpViewModel pinViewModel = mPinViewModel;
        boolean viewModelEnabledGetValue = false;
        String viewModelPhoneGetValue = null;
        String viewModelMessageGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<String> viewModelPhone = null;
                if (pinViewModel != null) {
                    viewModelPhone = pinViewModel.getPhoneNumberData();
                }
                // Registering null drops any earlier observer in slot 0, so swapping the model
                // stops updates from the old LiveData.
                updateLiveDataRegistration(0, viewModelPhone);
                if (viewModelPhone != null) {
                    viewModelPhoneGetValue = viewModelPhone.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> viewModelEnabled = null;
                if (pinViewModel != null) {
                    viewModelEnabled = pinViewModel.getSubmitEnabled();
                }
                updateLiveDataRegistration(1, viewModelEnabled);
                // safeUnbox turns a missing model, a missing LiveData or a null value into false,
                // which disables the confirm button.
                viewModelEnabledGetValue = ViewDataBinding.safeUnbox(
                        viewModelEnabled != null ? viewModelEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<String> viewModelMessage = null;
                if (pinViewModel != null) {
                    viewModelMessage = pinViewModel.getErrorSnackbar();
                }
                updateLiveDataRegistration(2, viewModelMessage);
                if (viewModelMessage != null) {
                    viewModelMessageGetValue = viewModelMessage.getValue();
                }
            }
        }
        // Guarded by the same 0x1a mask as the read, so the default false is written only when the
        // value was actually re-read.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.buttonConfirm.setEnabled(viewModelEnabledGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.buttonConfirm.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The phone value becomes the confirm button's text; setText skips the write when the
            // text is unchanged.
            TextViewBindingAdapter.setText(this.buttonConfirm, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.textViewMessage, viewModelMessageGetValue);
        }
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Null also matches here, which clears the model and returns true.
        if (variable == null || variable instanceof OtpViewModel) {
            setPinViewModel((OtpViewModel) variable);
            return true;
        }
        return false;
    }
}

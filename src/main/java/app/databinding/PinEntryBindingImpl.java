/*
 * Implements the pin-verification binding by mapping the inflated views into a 16-slot array, then
 * filling six text views from the view model's result LiveData. Three events each set a bit in
 * mDirtyFlags and schedule a rebind: setting the view model, a change in that LiveData, and
 * invalidateAll. executeBindings later takes and clears those bits under the object's lock. When
 * any of the three is set, it registers the current LiveData as local field 0, reads its
 * transaction and writes six of its strings to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.pin.PinViewModel;
import com.telvilor.main.R;

public class PinEntryBindingImpl extends ActivityVerificationPinRedeemEdcBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids listed here fill slots 7 to 15; slots 0 to 6, which hold the root and the six
        // expression-bound text views, are not located through this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nestedScrollView, 7);
        sViewsWithIds.put(R.id.linearLayoutPin, 8);
        sViewsWithIds.put(R.id.pinEntryView, 9);
        sViewsWithIds.put(R.id.textViewPinError, 10);
        sViewsWithIds.put(R.id.linearLayoutContentNotAvailable, 11);
        sViewsWithIds.put(R.id.imageView, 12);
        sViewsWithIds.put(R.id.textViewTitle, 13);
        sViewsWithIds.put(R.id.textViewDescription, 14);
        sViewsWithIds.put(R.id.buttonKonfirmasi, 15);
    }
    private final RelativeLayout rootLayout;

    public PinEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is the slot count: one more than the highest index, 15, used by the table and the
        // casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PinEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow ActivityVerificationPinRedeemEdcBinding's parameter order. A local field count of 1
        // matches the single id, 0, that B handles.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (me.philio.pinentry.PinEntryView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            );
        // These six views came from slots 1 to 6 and the root from slot 0; their tags are cleared
        // once mapping has located them.
        this.textViewPinError.setTag(null);
        this.textViewSubtitle.setTag(null);
        this.textViewTitle.setTag(null);
        this.textViewDescription.setTag(null);
        this.textViewHint.setTag(null);
        this.textViewNote.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Called only after every field is assigned, so the scheduled pass can reach all six
        // views.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters and executeBindings use, so a bit written on
            // another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping earlier bits; 0x4 alone passes the 0x7 test in
            // executeBindings and refreshes all six views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // Bit 0: results LiveData changed, bit 1: view model set, bit 2: full rebind requested.
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the results LiveData registered in executeBindings and the only
        // observed field; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelDataChanged((androidx.lifecycle.MutableLiveData<product.PendingRedeemTransaction>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelDataChanged(androidx.lifecycle.MutableLiveData<product.PendingRedeemTransaction> ViewModelData, int fieldId) {
        // For field id 0 this sets bit 0 and returns true, which makes the base class schedule a
        // rebind; other ids return false and change nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(PinViewModel Vm) {
        // The field is written before the flag and the rebind request, so the pass that follows
        // reads the new model.
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs during this pass sets fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDataNoReferralCode = null;
        java.lang.String viewModelDataSubTitle = null;
        boolean viewModelDataSubTitleEmpty2 = false;
        java.lang.String viewModelDataDescription = null;
        boolean viewModelDataReferralCodeEmpty1 = false;
        boolean viewModelDataPinEmpty2 = false;
        boolean viewModelDataNoReferralCodeEmpty = false;
        LiveData<product.PendingRedeemTransaction> viewModelData = null;
        java.lang.String viewModelDataTitleSub = null;
        java.lang.String viewModelDataPhoneNumber = null;
        java.lang.String viewModelDataReferralCode = null;
        product.PendingRedeemTransaction viewModelDataValue = null;
        java.lang.String viewModelDataNote = null;
        java.lang.String viewModelDataPinSubTitle = null;
        boolean viewModelDataNoNote = false;
        java.lang.String viewModelDataEmailEmpty2 = null;
        // Read once into a local so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        app.pin.PinViewModel vm = this.vm;
        boolean viewModelDataPinNull = false;
        java.lang.String viewModelDataTitle = null;
        java.lang.String viewModelDataEmailNull2 = null;
        java.lang.String viewModelDataPin = null;

        // 0x7 covers bits 0 to 2, so any one of them, e.g. 0x2 after setViewModel, runs the whole
        // refresh.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vm != null) {
                    viewModelData = vm.getResults();
                }
                // Called even when vm is null: registering null for field 0 drops the observer on
                // any earlier LiveData. A new LiveData replaces the old one, so only the current
                // model's results reach onFieldChange.
                updateLiveDataRegistration(0, viewModelData);

                if (viewModelData != null) {
                    // getValue() returns null before any value is set, leaving all six strings
                    // null.
                    viewModelDataValue = viewModelData.getValue();
                }

                // The getters decide each text: the transaction type goes to textViewPinError,
                // the store to textViewSubtitle, the date to textViewTitle, the loyalty type to
                // textViewDescription, the card to textViewHint and the merchant to textViewNote.
                if (viewModelDataValue != null) {
                    viewModelDataNoReferralCode = viewModelDataValue.getMerchantName();
                    viewModelDataPhoneNumber = viewModelDataValue.getStoreName();
                    viewModelDataEmailNull2 = viewModelDataValue.getCardNumber();
                    viewModelDataReferralCode = viewModelDataValue.getTransactionTypeName();
                    viewModelDataTitle = viewModelDataValue.getTransactionDate();
                    viewModelDataEmailEmpty2 = viewModelDataValue.getLoyaltyTypeName();
                }

                // Each boolean is true only when its string is null; these six decide the choices
                // made below.
                viewModelDataNoReferralCodeEmpty = (viewModelDataNoReferralCode) == (null);
                viewModelDataPinNull = (viewModelDataPhoneNumber) == (null);
                viewModelDataPinEmpty2 = (viewModelDataEmailNull2) == (null);
                viewModelDataReferralCodeEmpty1 = (viewModelDataReferralCode) == (null);
                viewModelDataSubTitleEmpty2 = (viewModelDataTitle) == (null);
                viewModelDataNoNote = (viewModelDataEmailEmpty2) == (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDataNoReferralCodeEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDataPinNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDataPinEmpty2) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDataReferralCodeEmpty1) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDataSubTitleEmpty2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelDataNoNote) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // Missing values are shown as "-".
            viewModelDataSubTitle = (viewModelDataNoReferralCodeEmpty)?("-"):(viewModelDataNoReferralCode);

            viewModelDataPin = (viewModelDataPinNull)?("-"):(viewModelDataPhoneNumber);

            viewModelDataPinSubTitle = (viewModelDataPinEmpty2)?("-"):(viewModelDataEmailNull2);

            viewModelDataDescription = (viewModelDataReferralCodeEmpty1)?("-"):(viewModelDataReferralCode);

            viewModelDataTitleSub = (viewModelDataSubTitleEmpty2)?("-"):(viewModelDataTitle);

            viewModelDataNote = (viewModelDataNoNote)?("-"):(viewModelDataEmailEmpty2);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The binding adapter's setText returns early when the text is unchanged, so a
            // repeated pass with the same data leaves the views as they are.
            TextViewBindingAdapter.setText(this.textViewPinError, viewModelDataDescription);
            TextViewBindingAdapter.setText(this.textViewSubtitle, viewModelDataPin);
            TextViewBindingAdapter.setText(this.textViewTitle, viewModelDataTitleSub);
            TextViewBindingAdapter.setText(this.textViewDescription, viewModelDataNote);
            TextViewBindingAdapter.setText(this.textViewHint, viewModelDataPinSubTitle);
            TextViewBindingAdapter.setText(this.textViewNote, viewModelDataSubTitle);
        }
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // variableId is not checked. Null clears the view model, and the pass then shows "-" in
        // all six views; any other type returns false and changes nothing.
        if (variable == null || variable instanceof PinViewModel) {
            setViewModel((PinViewModel) variable);
            return true;
        }
        return false;
    }
}

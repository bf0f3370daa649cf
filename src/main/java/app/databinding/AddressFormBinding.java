/*
 * Binds five text fields of a DetailedAddress, held in LiveData, to five TextInputEditTexts of the
 * address form. The constructor maps the layout's views into a 20-slot array and hands them to
 * ActivityEditAddressBinding, then invalidateAll schedules the first pass. Dirty bits record what
 * changed: a LiveData change sets 0x1 and invalidateAll sets 0x4. executeBindings takes and clears
 * those bits under the lock, reads the values and writes the texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AddressFormBinding extends ActivityEditAddressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to array slots 6 to 19. Slots 0 to 5 are not listed here: the constructor
     * reads slot 0 as the root and slots 1 to 5 as edit texts.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telvilor.main.R.id.layout_map, 6);
        sViewsWithIds.put(com.telvilor.main.R.id.fab_current_position, 7);
        sViewsWithIds.put(com.telvilor.main.R.id.standard_bottom_sheet, 8);
        sViewsWithIds.put(com.telvilor.main.R.id.textview_location_address_title, 9);
        sViewsWithIds.put(com.telvilor.main.R.id.image_view, 10);
        sViewsWithIds.put(com.telvilor.main.R.id.textview_location_address, 11);
        sViewsWithIds.put(com.telvilor.main.R.id.input_layout_title, 12);
        sViewsWithIds.put(com.telvilor.main.R.id.edit_text_title, 13);
        sViewsWithIds.put(com.telvilor.main.R.id.input_layout_receiver_name, 14);
        sViewsWithIds.put(com.telvilor.main.R.id.edit_text_receiver_name, 15);
        sViewsWithIds.put(com.telvilor.main.R.id.input_layout_receiver_mobile, 16);
        sViewsWithIds.put(com.telvilor.main.R.id.edit_text_receiver_mobile, 17);
        sViewsWithIds.put(com.telvilor.main.R.id.switch_default, 18);
        sViewsWithIds.put(com.telvilor.main.R.id.save_address, 19);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public AddressFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 20 must exceed the highest slot used, 19 (save_address); a larger slot in
        // sViewsWithIds would fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private AddressFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only field 0, the addressDetail LiveData,
        // is ever registered. Each slot must hold the cast type, or the constructor throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        this.editText2.setTag(null);
        this.editText6.setTag(null);
        this.editText7.setTag(null);
        this.editText3.setTag(null);
        this.editText1.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // setRootTag marks the root with this binding so the binding can be found again from the
        // view.
        setRootTag(root);
        // Sets dirty bit 0x4 and requests a rebind, so the texts are first written by a later
        // executeBindings, not here.
        invalidateAll();
    }
    /** This layout binds no variables; every id is accepted, as in the generated binding. */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot registered by updateLiveDataRegistration(0, ...). Any other ID
        // is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAddressDetail((androidx.lifecycle.LiveData<app.model2.DetailedAddress>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddressDetail(androidx.lifecycle.LiveData<app.model2.DetailedAddress> AddressDetail, int fieldId) {
        // LiveData changes arrive as BR._all, which sets bit 0x1 and returns true so
        // ViewDataBinding schedules a rebind. Other field IDs report no change.
        if (fieldId == com.telvilor.main.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the bits and zeroes them inside the lock, so a change arriving during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<app.model2.DetailedAddress> addressDetail = null;
        java.lang.String addressDetailAddressNotes = null;
        java.lang.String addressDetailAddressRw = null;
        java.lang.String addressDetailAddressBlok = null;
        java.lang.String addressDetailAddressNomor = null;
        app.address.AddressFormViewModel presenter = bindingComponent;
        java.lang.String addressDetailAddressRt = null;
        app.model2.DetailedAddress addressDetailValue = null;

        // 0x7 covers both 0x1 and 0x4, so either a LiveData change or invalidateAll makes the
        // whole chain be reread.
        if ((dirtyFlags & 0x7L) != 0) {



                if (presenter != null) {
                    // read presenter.addressDetail
                    addressDetail = presenter.getAddressDetail();
                }
                // Re-registers slot 0 on every pass so the observer follows the current LiveData;
                // passing null drops the old registration.
                updateLiveDataRegistration(0, addressDetail);


                // Presenter, LiveData and value are each null-checked; a null at any step leaves
                // all five strings null.
                if (addressDetail != null) {
                    // read presenter.addressDetail.getValue()
                    addressDetailValue = addressDetail.getValue();
                }


                if (addressDetailValue != null) {
                    // read presenter.addressDetail.getValue().addressNotes
                    addressDetailAddressNotes = addressDetailValue.getAddressNotes();
                    // read presenter.addressDetail.getValue().addressRw
                    addressDetailAddressRw = addressDetailValue.getAddressRw();
                    // read presenter.addressDetail.getValue().addressBlok
                    addressDetailAddressBlok = addressDetailValue.getAddressBlok();
                    // read presenter.addressDetail.getValue().addressNomor
                    addressDetailAddressNomor = addressDetailValue.getAddressNomor();
                    // read presenter.addressDetail.getValue().addressRt
                    addressDetailAddressRt = addressDetailValue.getAddressRt();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null chain each edit text receives null. TextViewBindingAdapter.setText skips
            // the write when the new text equals the current one.
            TextViewBindingAdapter.setText(this.editText2, addressDetailAddressNotes);
            TextViewBindingAdapter.setText(this.editText6, addressDetailAddressBlok);
            TextViewBindingAdapter.setText(this.editText7, addressDetailAddressNomor);
            TextViewBindingAdapter.setText(this.editText3, addressDetailAddressRt);
            TextViewBindingAdapter.setText(this.editText1, addressDetailAddressRw);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll runs after this initializer
     * and narrows the value to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

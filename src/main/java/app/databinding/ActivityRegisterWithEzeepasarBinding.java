/*
 * Binds a registration form to an AccountViewModel: the view model's profile LiveData supplies
 * birth date, email, mobile phone and full name, which are written into four TextInputEditText
 * fields. Pending work is a bit mask, dirtyFlags, guarded by synchronized(this). setViewModel,
 * invalidateAll and the LiveData callback through onFieldChange each raise a bit and lead to a
 * rebind. executeBindings then takes and clears the mask, re-reads the profile and sets the texts.
 * Views are collected by mapBindings in the public constructor and handed to the InputFormBinding
 * superclass, which declares the view and viewModel fields used here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.registration.viewmodel.AccountViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.telvilor.main.R;
import com.telvilor.main.profile.model.Profile;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ActivityRegisterWithEzeepasarBinding extends InputFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the birth-date layout and the button, which carry plain ids, to slots 5 and 6 of the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textInputLayoutBirthDate, 5);
        sViewsWithIds.put(R.id.buttonMasuk, 6);
    }

    @NonNull
    private final NestedScrollView scrollView;

    /**
     * Collects seven views into an array for the private constructor: slot 0 is the scroll view,
     * slots 1 to 4 the edit texts, and slots 5 and 6 come from sViewsWithIds.
     */
    public ActivityRegisterWithEzeepasarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterWithEzeepasarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single local field slot, slot 0, which executeBindings fills with the
        // profile LiveData.
        super(bindingComponent, root, 1
                , (Button) bindings[6]
                , (TextInputEditText) bindings[4]
                , (TextInputEditText) bindings[2]
                , (TextInputEditText) bindings[1]
                , (TextInputEditText) bindings[3]
                , (TextInputLayout) bindings[5]
        );
        // Clears the tag on each bound view now that the view is held in a field.
        this.editText3.setTag(null);
        this.editText2.setTag(null);
        this.editText4.setTag(null);
        this.editText1.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x4 and requests a rebind, so the first executeBindings fills all
        // four fields.
        invalidateAll();
    }


    /**
     * Bits: 0x1 means the profile LiveData changed, 0x2 the view model was replaced, and 0x4
     * everything was invalidated. The field starts at -1, with every bit set, until invalidateAll
     * in the constructor replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    /**
     * Only fieldId 0 marks the profile as changed, and returning true lets the base class request
     * a rebind. Any other id returns false and triggers nothing.
     */
    private boolean onChangeViewModelData(LiveData<Profile> ViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot, the profile LiveData registered in executeBindings; any other
        // slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((LiveData<Profile>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AccountViewModel viewModel) {
        // Raising 0x2 makes the next executeBindings fetch the profile LiveData from the new view
        // model and move the slot 0 observer to it.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock, so bits raised by a change during this pass
        // are kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String birthDate = null;
        java.lang.String email = null;
        java.lang.String mobilePhone = null;
        com.telvilor.main.profile.model.Profile viewModelDataGetValue = null;
        java.lang.String fullName = null;
        AccountViewModel viewModel = this.viewModel;
        LiveData<com.telvilor.main.profile.model.Profile> viewModelData = null;

        // All three bits share one mask, so any of them re-reads the whole profile. For example,
        // setViewModel leaves 0x2, and 0x2 & 0x7 = 0x2, so the LiveData is fetched, registered at
        // slot 0 and its value read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    viewModelData = viewModel.getProfileLive();
                }
                // Called even when viewModelData is null, so slot 0 follows the current view
                // model's LiveData or is left with none.
                updateLiveDataRegistration(0, viewModelData);


                if (viewModelData != null) {
                    viewModelDataGetValue = viewModelData.getValue();
                }


                // With no view model, no LiveData or no profile value yet, all four strings stay
                // null and each field is set with null.
                if (viewModelDataGetValue != null) {
                    birthDate = viewModelDataGetValue.getBirthDate();
                    email = viewModelDataGetValue.getEmail();
                    mobilePhone = viewModelDataGetValue.getMobilePhone();
                    fullName = viewModelDataGetValue.getFullName();
                }
        }
        // Uses the same mask as the read block, so the fields are written only in a pass that
        // re-read the profile.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.editText3, email);
            TextViewBindingAdapter.setText(this.editText2, birthDate);
            TextViewBindingAdapter.setText(this.editText4, fullName);
            TextViewBindingAdapter.setText(this.editText1, mobilePhone);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock the setters use. Any raised bit, including the 0x4
        // left by invalidateAll, counts as pending.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variable == null || variable instanceof AccountViewModel) {
            setViewModel((AccountViewModel) variable);
            return true;
        }
        return false;
    }
}

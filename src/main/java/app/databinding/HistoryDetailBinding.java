/*
 * Binds a dialog layout to an ActionSheetFragment that supplies four LiveData strings: title,
 * message, secondary label and primary label. These are shown in the title and message TextViews,
 * a secondary-label TextView and the primary Button. Each LiveData has its own local field slot
 * and its own dirty bit. executeBindings re-reads and sets only the texts whose own bit, the
 * view-model bit or the invalidate-all bit is raised. setViewModel, invalidateAll and the LiveData
 * callbacks only raise bits under synchronized(this) and ask for a rebind, and executeBindings
 * takes and clears the mask in one step.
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

import app.dialog.ActionSheetFragment;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class HistoryDetailBinding extends DialogEzeepasarConfirmationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so no view is mapped by plain id and mapBindings finds every bound view itself.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public HistoryDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills five slots: 0 is the LinearLayout root, 1 the title, 2 the message, 3 the primary
        // button and 4 the secondary label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HistoryDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local field slots, 0 to 3, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 4
                , (TextView) bindings[4]
                , (Button) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.textViewSecondaryLabel.setTag(null);
        this.buttonPrimary.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.textViewMessage.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private final LinearLayout root;
    /**
     * Bits: 0x1 title, 0x2 message, 0x4 secondary label, 0x8 primary label, 0x10 view model
     * replaced, 0x20 all invalidated. The field starts at -1 until invalidateAll in the
     * constructor sets it to 0x20.
     */
    private long dirtyFlags = -1;
    /**
     * Each onChange method accepts only fieldId 0 and raises the bit for its LiveData; the
     * LiveData argument itself is not read.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.lifecycle.MutableLiveData<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryLabel(androidx.lifecycle.MutableLiveData<String> ViewModelSecondaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryLabel(androidx.lifecycle.MutableLiveData<String> ViewModelPrimaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings. An unknown
        // slot returns false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSecondaryLabel((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelPrimaryLabel((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ActionSheetFragment viewModel) {
        // Bit 0x10 is in all four group masks, so a new view model re-fetches every LiveData and
        // moves each slot's observer.
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change raised while this pass runs stays pending
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelMessageGetValue = null;
        LiveData<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelSecondaryLabelGetValue = null;
        LiveData<java.lang.String> viewModelSecondaryLabel = null;
        java.lang.String viewModelPrimaryLabelGetValue = null;
        LiveData<java.lang.String> viewModelPrimaryLabel = null;
        ActionSheetFragment viewModel = this.mViewModel;

        // 0x3f covers every bit, so nothing is read when the mask is empty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each group mask combines its own bit with 0x10 and 0x20. For example, a message
            // change leaves 0x2: 0x2 & 0x32 = 0x2, so the message is re-read, while 0x2 & 0x31 = 0
            // leaves the title untouched.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Re-registers slot 0 with the current title LiveData, or with null when there
                    // is no view model.
                    updateLiveDataRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        viewModelMessage = viewModel.getMessage();
                    }
                    updateLiveDataRegistration(1, viewModelMessage);


                    if (viewModelMessage != null) {
                        viewModelMessageGetValue = viewModelMessage.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        viewModelSecondaryLabel = viewModel.getSecondaryLabel();
                    }
                    updateLiveDataRegistration(2, viewModelSecondaryLabel);


                    if (viewModelSecondaryLabel != null) {
                        viewModelSecondaryLabelGetValue = viewModelSecondaryLabel.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        viewModelPrimaryLabel = viewModel.getPrimaryLabel();
                    }
                    updateLiveDataRegistration(3, viewModelPrimaryLabel);


                    if (viewModelPrimaryLabel != null) {
                        viewModelPrimaryLabelGetValue = viewModelPrimaryLabel.getValue();
                    }
            }
        }
        // The setter checks reuse the same masks as the read blocks, so a text is set only when
        // its value was just read. A missing LiveData or value sets null text.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.textViewSecondaryLabel, viewModelSecondaryLabelGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.buttonPrimary, viewModelPrimaryLabelGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.textViewMessage, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.textViewTitle, viewModelTitleGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit, including 0x20 from invalidateAll, reports pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 outright; since 0x20 falls in every group mask, the next pass
                // refreshes all four texts.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // A null variable is accepted and clears the view model; variableId is not checked.
        if (variable == null || variable instanceof ActionSheetFragment) {
            setViewModel((ActionSheetFragment) variable);
            return true;
        }
        return false;
    }
}

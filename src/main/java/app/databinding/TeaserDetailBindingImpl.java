/*
 * Shows a TeaserDetail's name and description from the view model's LiveData, with "-" for a
 * missing value. setViewModel and LiveData changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the flags, re-registers the LiveData on local field 0,
 * reads its current value and writes both text views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.telvilor.main.R;
import com.telvilor.main.model.TeaserDetail;

public class TeaserDetailBindingImpl extends TeaserDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only views without expressions are listed, in slots 3 to 9; slots 1 and 2 are the name and
   * description text views, found by their binding tags, and slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mainLayout, 3);
    sViewsWithIds.put(R.id.imageView, 4);
    sViewsWithIds.put(R.id.linearLayoutVote, 5);
    sViewsWithIds.put(R.id.relativeLayoutLike, 6);
    sViewsWithIds.put(R.id.imageViewLike, 7);
    sViewsWithIds.put(R.id.relativeLayoutDislike, 8);
    sViewsWithIds.put(R.id.imageViewDislike, 9);
  }

  private final RelativeLayout rootLayout;

  /**
   * Bits: 0x1 the LiveData changed, 0x2 a new view model, 0x4 invalidateAll; the checks in
   * executeBindings test the mask 0x7 of all three.
   */
  private long mDirtyFlags = -1L;

  public TeaserDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 slots: the root, the two bound text views and the seven ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private TeaserDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves slot 0 for the LiveData that executeBindings registers.
    super(bindingComponent, root, 1
        , (com.telvilor.main.util.ScaleImageView) bindings[4]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.textViewDescription.setTag(null);
    this.textViewName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x4 is set, replacing the initial -1, and it still passes every 0x7 check.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.LiveData<com.telvilor.main.model.TeaserDetail>) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.LiveData<com.telvilor.main.model.TeaserDetail> Data, int fieldId) {
        // fieldId 0 is the whole-object change a LiveData reports; returning true makes
        // ViewDataBinding request the rebind, while other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's only variable is the view model (property id 4, as setViewModel notifies).
        if (variableId == 4) {
            setViewModel((app.viewmodel.TeaserDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(app.viewmodel.TeaserDetailViewModel ViewModel) {
        // A null model is accepted: executeBindings then unregisters the LiveData and shows "-" in
        // both views.
        this.viewModel = ViewModel;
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
            // Taking and clearing under the lock lets changes that arrive during this pass set new
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nameValue = null;
        int dataDescriptionNullInt0 = 0;
        java.lang.String descriptionValue = null;
        LiveData<TeaserDetail> viewModelData = null;
        int dataNameNullInt0 = 0;
        TeaserDetail viewModelDataValue = null;
        boolean dataNameNull = false;
        boolean dataDescriptionNull = false;
        app.viewmodel.TeaserDetailViewModel viewModel = this.viewModel;

        // e.g. after setViewModel alone dirtyFlags is 0x2, and 0x2 & 0x7 is nonzero, so the
        // LiveData is fetched again.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    viewModelData = viewModel.getTeaserDetail();
                }
                // Registering on every pass moves the observer to the current model's LiveData, or
                // drops it when that is null.
                updateLiveDataRegistration(0, viewModelData);

                if (viewModelData != null) {
                    // getValue is null until the LiveData holds a value, which leaves both texts
                    // at "-".
                    viewModelDataValue = viewModelData.getValue();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModelDataValue != null) {
                    nameValue = viewModelDataValue.getName();
                    descriptionValue = viewModelDataValue.getDescription();
                }

                dataNameNull = nameValue == null;
                dataDescriptionNull = descriptionValue == null;
            if((dirtyFlags & 0x7L) != 0) {
                if(dataNameNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataDescriptionNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // 1 means present and 0 means null; e.g. a name "Promo" with no description gives
                // 1 and 0, so the name view shows "Promo" and the description "-".
                dataNameNullInt0 = ((dataNameNull) ? (0) : (1));
                dataDescriptionNullInt0 = ((dataDescriptionNull) ? (0) : (1));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing value is shown as "-"
            TextViewBindingAdapter.setText(this.textViewDescription, ((dataDescriptionNullInt0) == 0) ? "-" : descriptionValue);
            TextViewBindingAdapter.setText(this.textViewName, ((dataNameNullInt0) == 0) ? "-" : nameValue);
        }
    }
}

/*
 * Data binding for a wishlist screen that shows or hides its empty-state layout from the view
 * model's emptyState LiveData. setVariable stores a WishlistViewModel and sets bit 0x2, a change
 * in emptyState sets bit 0x1 through onFieldChange, and invalidateAll sets 0x4; each then asks for
 * a rebind. executeBindings takes and clears the flags under the lock, re-registers the LiveData,
 * turns its value into VISIBLE or GONE and applies it to layoutEmpty. The other mapped views are
 * passed to the superclass and not bound to any expression.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

public class WishListBinding extends app.databinding.WishlistActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 emptyState changed, 0x2 view model set, 0x4 full refresh; -1 keeps bindings
     * pending until the first pass.
     */
    private long mDirtyFlags = -1;

    static {
        // Lists slots 3 to 7; slot 0 is the root, 1 layoutEmpty and 2 the container, and the
        // constructor clears the tags of those three.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_loading, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.text_view_wish_list, 5);
        sViewsWithIds.put(R.id.button_find_product, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }

    @NonNull
    private final LinearLayout mWishListContainer;

    @NonNull
    private final ConstraintLayout mRootLayout;

    public WishListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WishListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field; the shimmer slot is wrapped in ShimmerRowBinding
        // only when the view was found, otherwise null is passed.
        super(bindingComponent, root, 1, (Button) bindings[6], (LinearLayout) bindings[1], (RecyclerView) bindings[7], (bindings[3] != null) ? ShimmerRowBinding.bind((View) bindings[3]) : null, (TextView) bindings[5], (ToolbarEzeepasar) bindings[4]);
        this.layoutEmpty.setTag(null);
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        mWishListContainer = (LinearLayout) bindings[2];
        mWishListContainer.setTag(null);
        setRootTag(root);
        // Runs last so the first pass sees every mapped view already in place.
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEmptyState((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyState(LiveData<Boolean> emptyState, int fieldId) {
        // fieldId 0 means the LiveData value changed; returning true makes the framework schedule
        // a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so changes arriving during the view update set new
        // bits for another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        account2.WishlistViewModel viewModel = this.mViewModel;
        java.lang.Boolean emptyStateGetValue = null;
        boolean emptyStateGetValueVoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> emptyState = null;
        int emptyStateContentLayoutVISIBLEContentLayoutGONE = 0;

        // 0x7 covers all three bits, so any cause re-reads emptyState.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.emptyState
                    emptyState = viewModel.getEmptyState();
                }
                // Registering on each pass moves the observer to the current view model's
                // LiveData; null drops the old registration.
                updateLiveDataRegistration(0, emptyState);


                // read viewModel.emptyState.getValue()
                emptyStateGetValue = emptyState != null ? emptyState.getValue() : null;


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.emptyState.getValue())
                emptyStateGetValueVoolean = androidx.databinding.ViewDataBinding.safeUnbox(emptyStateGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(emptyStateGetValueVoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read emptyState.getValue() ? View.VISIBLE : View.GONE
                emptyStateContentLayoutVISIBLEContentLayoutGONE = ((emptyStateGetValueVoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: emptyState true gives View.VISIBLE; false, a null value or no view model gives
        // View.GONE through safeUnbox.
        if ((dirtyFlags & 0x7L) != 0) {
            this.layoutEmpty.setVisibility(emptyStateContentLayoutVISIBLEContentLayoutGONE);
        }
    }

    /** The layout's one variable is the wishlist view model. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variableId is not checked: null or any WishlistViewModel is accepted, and another type
        // returns false so the caller knows it was not handled.
        if (variable == null || variable instanceof account2.WishlistViewModel) {
            this.mViewModel = (account2.WishlistViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
            return true;
        }
        return false;
    }
}

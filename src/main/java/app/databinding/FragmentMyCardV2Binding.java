/*
 * Data binding for a list fragment's layout that observes no fields and binds no expressions. The
 * constructor maps four slots, the root CoordinatorLayout at 0 and the refresh layout, list and
 * error layout at 1 to 3, and passes the last three to BaseListBinding. invalidateAll,
 * hasPendingBindings and executeBindings keep the usual dirty-flag cycle, but executeBindings only
 * clears the flags, so a rebind writes nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilor.main.R;
import com.telvilor.main.ui.LayoutError;

public class FragmentMyCardV2Binding extends BaseListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.layoutError, 3);

    }

    @NonNull
    private final CoordinatorLayout mCoordinatorLayout;
    /**
     * Starts at -1 so bindings count as pending until the first pass; afterwards 0x2 from
     * invalidateAll is the only bit ever set.
     */
    private long mDirtyFlags = -1;

    public FragmentMyCardV2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMyCardV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields; onFieldChange below reports no change for any id.
        super(bindingComponent, root, 0, (LayoutError) bindings[3], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
        mCoordinatorLayout = (CoordinatorLayout) bindings[0];
        mCoordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** This layout binds no variables; every id is accepted, as in the generated binding. */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock is what turns hasPendingBindings false after a pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the swipe-to-refresh list layout through the ErrorRefreshBinding parent, handing it the
 * error layout, recycler view and swipe refresh layout from fixed slots. It observes no fields and
 * updates no views in executeBindings, so the binding only supplies view references. A
 * CardListViewModel variable is accepted and ignored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.loyalty.cards.CardListViewModel;
import com.telvilor.main.R;
import com.telvilor.main.ui.LayoutError;

public class SwipeListBinding extends ErrorRefreshBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These ids fill slots 1 to 3 of the four-slot array; slot 0 is the CoordinatorLayout root.
    sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.layoutError, 3);
  }
  // views
  private final CoordinatorLayout coordinatorRoot;

  private long mDirtyFlags = -1L;

  public SwipeListBinding(@Nullable DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SwipeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so nothing is registered and onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (LayoutError) bindings[3]
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[1]
        );
    this.coordinatorRoot = (CoordinatorLayout) bindings[0];
    this.coordinatorRoot.setTag(null);

    this.setRootTag(root);
    this.invalidateAll();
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
      // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  /** not used**/
  public void setPresenter(@Nullable CardListViewModel presenter) {
  }
  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass; no view is updated.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // null or a CardListViewModel goes to setPresenter, whose body is empty, and true is
        // returned for any variableId.
        if (variable == null || variable instanceof CardListViewModel) {
            setPresenter((CardListViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Implements the shopping button binding over one or more root views, showing or hiding the root
 * layout from the visible flag. setVisible and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears them under the lock and, if either bit is set, makes
 * the root VISIBLE or GONE. Because visible starts false and the constructor calls invalidateAll,
 * the first pass hides the root until setVisible(true) runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;

public class ShoppingNowBindingImpl extends ShoppingNowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_shopping_now, 1);
    }
    private final RelativeLayout rootLayout;

    public ShoppingNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
        // Two slots: slot 0 is the root layout and slot 1 the button found by its id.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ShoppingNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots must hold at least one view, since roots[0] becomes the base root. A local field
        // count of 0 means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, roots[0]
            , 0
            , (android.widget.Button) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(roots);
        invalidateAll();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // Bit 0: visible changed, bit 1: full rebind requested.
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setVisible(boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = this.visible;
        int visibleViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // Only the root layout's visibility changes, and the button inside follows it; e.g.
            // setVisible(false) sets 0x1, and this pass sets GONE.
            visibleViewVISIBLEViewGONE = (visible)?(android.view.View.VISIBLE):(android.view.View.GONE);

            this.rootLayout.setVisibility(visibleViewVISIBLEViewGONE);
        }
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // variableId is not checked. A null argument is not a Boolean, so it returns false and the
        // flag keeps its value.
        if (variable instanceof Boolean) {
            setVisible((Boolean) variable);
            return true;
        }
        return false;
    }
}

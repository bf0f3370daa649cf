/*
 * Binds the cart screen layout to its view model. The constructor maps the twelve views with ids,
 * plus the root, into a bindings array and passes them to the base binding. Setting the view model
 * only marks the binding dirty. Because no expressions are bound, executeBindings just clears the
 * dirty flags, so hasPendingBindings is true from a setViewModel or invalidateAll call until the
 * next rebind.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;

import app.cart.viewmodel.CartScreenViewModel;
import app.databinding.ActivityCartBinding;

/**
 * Data binding for the cart screen (activity_cart). Its one variable is the cart view model; the
 * views are found by id and the layout binds no expressions.
 */
public class CartBinding extends ActivityCartBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Maps view ids to slots of the bindings array; slot 0 is the root. */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buttonDelete, 1);
        sViewsWithIds.put(R.id.buttonVoucher, 2);
        sViewsWithIds.put(R.id.buttonCheckout, 3);
        sViewsWithIds.put(R.id.checkBoxSelectAll, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.listProducts, 6);
        sViewsWithIds.put(R.id.recyclerViewCart, 7);
        sViewsWithIds.put(R.id.recyclerViewPromo, 8);
        sViewsWithIds.put(R.id.textViewTotal, 9);
        sViewsWithIds.put(R.id.textViewSubtotal, 10);
        sViewsWithIds.put(R.id.textViewDiscount, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
    }

    private long mDirtyFlags;

    public CartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 13 slots: slot 0 for the root and slots 1 to 12 for the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Each null fills a view slot of the base
        // binding that this layout does not map.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[2]
                , (android.widget.Button) bindings[3]
                , (com.google.android.material.checkbox.MaterialCheckBox) bindings[4]
                , null
                , null
                , (android.widget.LinearLayout) bindings[5]
                , null
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , null
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , null
                , (android.widget.TextView) bindings[11]
                , (com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar) bindings[12]
                );
        // -1 marks everything dirty until invalidateAll, just below, narrows it to 0x2.
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        // The root's own tag was cleared just above, so setRootTag can store this binding on it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidation bit; setViewModel adds 0x1 for the view model.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A null variable also clears the view model; any other type is refused with false.
        if (variable == null || variable instanceof CartScreenViewModel) {
            setViewModel((CartScreenViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CartScreenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so their changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, a rebind only clears the dirty flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

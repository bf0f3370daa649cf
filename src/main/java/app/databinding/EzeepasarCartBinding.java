/*
 * Binds a CartScreenViewModel to a cart screen: five LiveData values decide which buttons are
 * enabled, which containers are visible and what the included empty-cart binding receives.
 * setViewModel and each LiveData emission set one bit in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the bits, then for each source whose own bit, the
 * view-model bit 0x40 or the invalidate bit 0x80 is set, it re-registers the observer, reads the
 * value and updates only the views that depend on it. The included ShoppingNowBinding is
 * invalidated, given the lifecycle owner and executed together with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.cart2.CartItem;
import app.cart.viewmodel.CartScreenViewModel;

import com.telvilor.main.R;

import java.util.ArrayList;

public class EzeepasarCartBinding extends ActivityCartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedViews;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 19 to match the bindings array; the single include places the layout_empty_cart
        // binding in slot 6, which the constructor passes on as a ShoppingNowBinding.
        sIncludedViews = new ViewDataBinding.IncludedLayouts(19);
        sIncludedViews.setIncludes(0, new String[] {"layout_empty_cart"},
                new int[] {6}, new int[] {R.layout.layout_empty_cart});
        // Views with no binding expressions occupy slot 5 and slots 7 to 18; slots 0 to 4 hold the
        // root and the views this class updates, and slot 6 holds the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_loading, 5);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.layoutTop, 8);
        sViewsWithIds.put(R.id.textViewTitle, 9);
        sViewsWithIds.put(R.id.checkedboxPilihSemuaProduk, 10);
        sViewsWithIds.put(R.id.recyclerViewReady, 11);
        sViewsWithIds.put(R.id.text_view_cant_proccess, 12);
        sViewsWithIds.put(R.id.recyclerViewOutOfStock, 13);
        sViewsWithIds.put(R.id.listProductEzeepasarView, 14);
        sViewsWithIds.put(R.id.layoutBottom, 15);
        sViewsWithIds.put(R.id.textViewQuantity, 16);
        sViewsWithIds.put(R.id.textViewTotalPrice, 17);
        sViewsWithIds.put(R.id.buttonBeliSekarang, 18);
    }
    /**
     * Slots 0 and 1 are kept here because the super call does not receive them; layoutContainer's
     * visibility follows the has-cart-items state.
     */
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.RelativeLayout layoutContainer;

    public EzeepasarCartBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludedViews, sViewsWithIds));
    }
    private EzeepasarCartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 6 is the count of observable local fields, ids 0 to 5 in onFieldChange: five
        // LiveData sources and the included layout. Slot 5 is wrapped with
        // ShimmerPlaceholderBinding.bind rather than cast, and becomes null when that view is
        // absent.
        super(bindingComponent, root, 6
                , (android.widget.Button) bindings[18]
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[2]
                , (com.google.android.material.checkbox.MaterialCheckBox) bindings[10]
                , (androidx.cardview.widget.CardView) bindings[15]
                , (ShoppingNowBinding) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[8]
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , bindings[5] != null ? ShimmerPlaceholderBinding.bind((android.view.View) bindings[5]) : null
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[17]
                , (com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar) bindings[7]
        );
        // Tags are cleared once mapBindings has placed the views; setContainedBinding registers
        // cartSummary as a child binding of this one.
        this.buttonVoucher.setTag(null);
        this.buttonCheckout.setTag(null);
        setContainedBinding(this.cartSummary);
        this.linearLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutContainer = (android.widget.RelativeLayout) bindings[1];
        this.layoutContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies in every mask that executeBindings checks (0xc1, 0xc2, 0xc4, 0xc8,
                // 0xd0), so one pass refreshes every view. cartSummary is invalidated separately
                // because its dirty bits live in its own binding.
                mDirtyFlags = 0x80L;
        }
        cartSummary.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, since its views belong to this screen.
        if (cartSummary.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner, so both bindings observe their LiveData under
        // one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        cartSummary.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable CartScreenViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every source mask, so a new view model makes every source be fetched
            // again and re-registered on the next pass.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable == null || variable instanceof CartScreenViewModel) {
            setViewModel((CartScreenViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateLiveDataRegistration calls: 0 is the list from
        // getOutOfStockProducts, 1 getCartEmptyState, 2 getHasCartItemsState, 3
        // getHasAvailableProductsState and 4 getHasOutOfStockProductsState; 5 is the included
        // layout. The handlers set bits 0x1 through 0x20 in that order, and only for fieldId 0.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReadyItems((androidx.lifecycle.LiveData<java.util.ArrayList<CartItem>>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelHasOutOfStock((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeEmptyCartLayout((ShoppingNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReadyItems(androidx.lifecycle.LiveData<java.util.ArrayList<CartItem>> ViewModelReadyItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasOutOfStock(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasOutOfStock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsChecked(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 lies outside the 0xdf mask, so a change reported by the included layout rebinds
     * without re-reading any LiveData; executeBindingsOn at the end still runs the included
     * binding.
     */
    private boolean onChangeEmptyCartLayout(ShoppingNowBinding EmptyCartLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a bit set during the pass starts
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartScreenViewModel viewModel = this.viewModel;
        int viewModelReadyItemsIsEmptyViewGONEViewVISIBLE = 0;
        boolean viewModelIsCartEmptyGetValue = false;
        int viewModelHasCartItemsViewVISIBLEViewGONE = 0;
        boolean viewModelHasAvailableProductsGetValue = false;
        boolean viewModelHasOutOfStockProductsGetValue = false;

        // 0xdf covers the five source bits plus 0x40 and 0x80. Each inner mask is one source bit
        // plus 0xc0, so a source is re-read only when it emitted, the view model changed or
        // everything was invalidated. Example: an emission from getHasCartItemsState sets 0x4,
        // which passes 0xc4 and no other mask, so only layoutContainer is touched.
        if ((dirtyFlags & 0xdfL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {

                    LiveData<ArrayList<CartItem>> viewModelReadyItems = null;
                    if (viewModel != null) {
                        viewModelReadyItems = viewModel.getOutOfStockProducts();
                    }
                    updateLiveDataRegistration(0, viewModelReadyItems);

                    ArrayList<CartItem> viewModelReadyItemsGetValue = null;
                    if (viewModelReadyItems != null) {
                        viewModelReadyItemsGetValue = viewModelReadyItems.getValue();
                    }

                    // A null list counts as not empty, so linearLayout stays VISIBLE until a list
                    // arrives; only an actual empty list hides it.
                    boolean viewModelReadyItemsIsEmpty = viewModelReadyItemsGetValue != null ? viewModelReadyItemsGetValue.isEmpty() : false;
                // record which branch of the conditional was taken
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelReadyItemsIsEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    viewModelReadyItemsIsEmptyViewGONEViewVISIBLE = ((viewModelReadyItemsIsEmpty) ? (View.GONE) : (View.VISIBLE));
            }

            if ((dirtyFlags & 0xc2L) != 0) {

                    LiveData<Boolean> viewModelIsCartEmpty = null;
                    if (viewModel != null) {
                        viewModelIsCartEmpty = viewModel.getCartEmptyState();
                    }
                    updateLiveDataRegistration(1, viewModelIsCartEmpty);

                    // safeUnbox turns a null Boolean into false, whether it comes from a missing
                    // view model or from a LiveData with no value yet.
                    viewModelIsCartEmptyGetValue = safeUnbox(viewModelIsCartEmpty != null ? viewModelIsCartEmpty.getValue() : null);
            }

            if ((dirtyFlags & 0xc4L) != 0) {

                    LiveData<Boolean> viewModelHasCartItems = null;
                    if (viewModel != null) {
                        viewModelHasCartItems = viewModel.getHasCartItemsState();
                    }
                    updateLiveDataRegistration(2, viewModelHasCartItems);

                    boolean viewModelHasCartItemsGetValue = safeUnbox(viewModelHasCartItems != null ? viewModelHasCartItems.getValue() : null);
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelHasCartItemsGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // A false or missing has-cart-items value hides layoutContainer with GONE, so
                    // it takes up no space.
                    viewModelHasCartItemsViewVISIBLEViewGONE = ((viewModelHasCartItemsGetValue) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0xc8L) != 0) {

                    LiveData<Boolean> viewModelHasAvailableProducts = null;
                    if (viewModel != null) {
                        viewModelHasAvailableProducts = viewModel.getHasAvailableProductsState();
                    }
                    updateLiveDataRegistration(3, viewModelHasAvailableProducts);

                    viewModelHasAvailableProductsGetValue = safeUnbox(viewModelHasAvailableProducts != null ? viewModelHasAvailableProducts.getValue() : null);
            }

            if ((dirtyFlags & 0xd0L) != 0) {

                    LiveData<Boolean> viewModelHasOutOfStockProducts = null;
                    if (viewModel != null) {
                        viewModelHasOutOfStockProducts = viewModel.getHasOutOfStockProductsState();
                    }
                    updateLiveDataRegistration(4, viewModelHasOutOfStockProducts);

                    viewModelHasOutOfStockProductsGetValue = safeUnbox(viewModelHasOutOfStockProducts != null ? viewModelHasOutOfStockProducts.getValue() : null);
            }
        }
        // Each view is written only under its own source's mask, so views whose source did not
        // change keep their current state.
        if ((dirtyFlags & 0xd0L) != 0) {

            // Example: getHasOutOfStockProductsState holding true enables buttonVoucher, while
            // false or null disables it.
            this.buttonVoucher.setEnabled(viewModelHasOutOfStockProductsGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.buttonCheckout.setEnabled(viewModelHasAvailableProductsGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The cart-empty state is not applied to a View here; it is handed to the included
            // binding through its setVisible setter.
            this.cartSummary.setVisible(viewModelIsCartEmptyGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.linearLayout.setVisibility(viewModelReadyItemsIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.layoutContainer.setVisibility(viewModelHasCartItemsViewVISIBLEViewGONE);
        }
        // Runs any pending bindings of the included layout at the end of every pass, whichever
        // bits were set.
        executeBindingsOn(cartSummary);
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll then replaces it with 0x80. It
     * is read and written only inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

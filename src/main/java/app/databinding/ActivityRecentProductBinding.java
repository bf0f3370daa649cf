/*
 * Drives the recent-search screen's bindings. The relativeLayout container is shown only while the
 * view model's recent list is non-empty, and linearLayout only while its product list is
 * non-empty. mapBindings collects the views once into an index array, which is passed to
 * SearchEzeepasarBinding. LiveData notifications and setViewModel each OR a bit into mDirtyFlags.
 * executeBindings later snapshots and clears those flags, re-registers the LiveData it reads and
 * applies visibility only to views whose inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.search.viewmodel.SearchViewModel;
import app.search2.RecentSearchItem;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import product.Product;

public class ActivityRecentProductBinding extends SearchEzeepasarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go to slots 3 to 7 of the bindings array. Slots 0 to 2 (root,
        // relativeLayout, linearLayout) are found through their binding tags, which is why those
        // three tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.smoothProgressBar, 4);
        sViewsWithIds.put(R.id.text_view_delete_all, 5);
        sViewsWithIds.put(R.id.recycler_view_recent, 6);
        sViewsWithIds.put(R.id.recycler_view_product, 7);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityRecentProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, covering slots 0 to 7 as numbered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityRecentProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local observable slots, matching localFieldId 0 (recent results) and
        // 1 (products) in onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[7]
            , (RecyclerView) bindings[6]
            , (SmoothProgressBar) bindings[4]
            , (TextView) bindings[5]
            , (ToolbarEzeepasar) bindings[3]
            );
        // The tags were needed only for mapBindings to locate these views, so they are cleared
        // once the references are held.
        this.linearLayout.setTag(null);
        this.relativeLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links the root view to this binding so DataBindingUtil.getBinding can find
        // it; invalidateAll then forces the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than OR-ing into them. 0x8 alone is enough
                // because every mask in executeBindings (0xf, 0xd, 0xe) includes it.
                mDirtyFlags = 0x8L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 for
        // recent results, 1 for products. Other slots return false and cause no rebind. Returning
        // true makes ViewDataBinding schedule one.
        switch (localFieldId) {
            case 0 :
                return onRecentResultsChanged((LiveData<List<RecentSearchItem>>) object, fieldId);
            case 1 :
                return onProductsChanged((LiveData<ArrayList<Product>>) object, fieldId);
        }
        return false;
    }
    private boolean onRecentResultsChanged(LiveData<List<RecentSearchItem>> recentResults, int fieldId) {
        // Only fieldId 0, the whole value changing, marks the slot dirty; any other property id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onProductsChanged(LiveData<ArrayList<Product>> products, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel viewModel) {
        // Dirtying 0x4 makes the next pass re-read both lists and re-register their LiveData
        // against the new model; listeners are notified with property id 7.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel viewModel = this.mViewModel;
        int productsVisibility = View.VISIBLE;
        int recentVisibility;

        // 0xf covers all four input bits. When none is set nothing below runs and neither view is
        // touched.
        if ((dirtyFlags & 0xfL) != 0) {
            boolean hasProducts = true;
            ArrayList<Product> products = null;
            // 0xd combines recent results (0x1), view model (0x4) and rebind all (0x8). The
            // products bit 0x2 is left out so a product change does not re-read the recent list.
            long recentDirty = dirtyFlags & 0xdL;
            if (recentDirty != 0) {
                LiveData<List<RecentSearchItem>> viewModelRecentResults;
                if (viewModel != null) {
                    viewModelRecentResults = viewModel.getRecentResults();
                } else {
                    viewModelRecentResults = null;
                }
                // Registration runs on each pass that reads this LiveData. It moves the observer
                // to the current object, or removes it when the view model is null.
                updateLiveDataRegistration(0, viewModelRecentResults);
                List<RecentSearchItem> recentResults;
                if (viewModelRecentResults != null) {
                    recentResults = viewModelRecentResults.getValue();
                } else {
                    recentResults = null;
                }
                // A null list or null LiveData counts as size 0, so a null view model, for
                // example, hides the recent container.
                boolean hasRecent = (recentResults != null ? recentResults.size() : 0) != 0;
                if (recentDirty != 0) {
                    dirtyFlags |= hasRecent ? 0x80L : 0x40L;
                }
                recentVisibility = hasRecent ? View.VISIBLE : View.GONE;
            } else {
                recentVisibility = View.VISIBLE;
            }

            // 0xe combines products (0x2), view model and rebind all. Example: with only 0x1 set,
            // recentDirty is 0x1 and productsDirty is 0. productsVisibility keeps its VISIBLE
            // default but is not applied, because 0x1 & 0xe is 0.
            long productsDirty = dirtyFlags & 0xeL;
            if (productsDirty != 0) {
                LiveData<ArrayList<Product>> viewModelProducts;
                if (viewModel != null) {
                    viewModelProducts = viewModel.getProducts();
                } else {
                    viewModelProducts = null;
                }
                updateLiveDataRegistration(1, viewModelProducts);
                if (viewModelProducts != null) {
                    products = viewModelProducts.getValue();
                }
                // An empty or absent product list hides the products container, while a list of
                // one or more items leaves it VISIBLE.
                if ((products != null ? products.size() : 0) == 0) {
                    hasProducts = false;
                }
                if (productsDirty != 0) {
                    dirtyFlags |= hasProducts ? 0x20L : 0x10L;
                }
                if (!hasProducts) {
                    productsVisibility = View.GONE;
                }
            }
        } else {
            recentVisibility = View.VISIBLE;
        }

        // Each view is updated only when a bit feeding its value is set, using the same masks as
        // the reads above, so a value that was not computed is never applied.
        if ((dirtyFlags & 0xeL) != 0) {
            this.linearLayout.setVisibility(productsVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.relativeLayout.setVisibility(recentVisibility);
        }
    }
    // Dirty bits: 0x1 recent results, 0x2 products, 0x4 view model, 0x8 rebind all.
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // A null variable is accepted and clears the view model; any other type is rejected with
        // false.
        if (variable == null || variable instanceof SearchViewModel) {
            setViewModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }
}

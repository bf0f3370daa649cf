/*
 * Data-binding implementation for the home screen that shows a shimmer placeholder while banners
 * load and the scrolling content otherwise. The constructor maps the layout's views into a 30-slot
 * array, hands them to the superclass and marks everything dirty. After that, setVariable and the
 * LiveData change callback set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the object lock, re-registers the observer on the view model's
 * bannerLoading LiveData and sets two visibilities from its current value. After construction,
 * reads and writes of mDirtyFlags are synchronized, so a change recorded during a pass sets fresh
 * bits rather than being lost.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import home.viewmodel.HomeViewModel;

public class EzeepasarHomeBinding extends ActivityEzeepasarHomeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 3 have no
     * entry here, so those views are located through their data-binding tags rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 4 holds an included layout's root, which the constructor wraps with
        // ShimmerLoadingBinding instead of passing the raw view.
        sViewsWithIds.put(R.id.idShimmerCategory, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 6);
        sViewsWithIds.put(R.id.nestedScrollView, 7);
        sViewsWithIds.put(R.id.layoutSlider, 8);
        sViewsWithIds.put(R.id.simpleErrorView, 9);
        sViewsWithIds.put(R.id.pageIndicatorView, 10);
        sViewsWithIds.put(R.id.branelia_view, 11);
        sViewsWithIds.put(R.id.recyclerViewCategory, 12);
        sViewsWithIds.put(R.id.layoutErrorCategory, 13);
        sViewsWithIds.put(R.id.newProductView, 14);
        sViewsWithIds.put(R.id.promoView, 15);
        sViewsWithIds.put(R.id.bestSellerView, 16);
        sViewsWithIds.put(R.id.historyProductView, 17);
        sViewsWithIds.put(R.id.lastOrderProductView, 18);
        sViewsWithIds.put(R.id.recomendationView, 19);
        sViewsWithIds.put(R.id.popularSearchView, 20);
        sViewsWithIds.put(R.id.buttonLearnMore, 21);
        sViewsWithIds.put(R.id.layoutWhatApps, 22);
        sViewsWithIds.put(R.id.textViewCP, 23);
        sViewsWithIds.put(R.id.layoutIg, 24);
        sViewsWithIds.put(R.id.textViewIG, 25);
        sViewsWithIds.put(R.id.layoutFb, 26);
        sViewsWithIds.put(R.id.textViewFB, 27);
        sViewsWithIds.put(R.id.card_view_button_whatsapp, 28);
        sViewsWithIds.put(R.id.buttonWhatApps, 29);
    }

    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView3;
    @NonNull
    private final ShimmerFrameLayout mboundView2;
    /**
     * Bit 0x1 means bannerLoading's LiveData changed, 0x2 that the view model was set, and 0x4
     * that everything was invalidated. The mask 0x7 covers all three.
     */
    private long mDirtyFlags;

    public EzeepasarHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots cover indices 0 to 29; 29 is the largest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private EzeepasarHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. bannerLoading's LiveData is that field,
        // registered as id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[16]
                , (android.widget.Button) bindings[21]
                , (android.widget.Button) bindings[29]
                , (androidx.cardview.widget.CardView) bindings[28]
                , (com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView) bindings[11]
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[17]
                , bindings[4] != null ? ShimmerLoadingBinding.bind((View) bindings[4]) : null
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[18]
                , (com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView) bindings[13]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[22]
                , (androidx.core.widget.NestedScrollView) bindings[7]
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[14]
                , (com.rd.PageIndicatorView) bindings[10]
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[20]
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[15]
                , (com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView) bindings[19]
                , (com.telvilor.main.ui.customview.GridRecyclerView) bindings[12]
                , (com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView) bindings[9]
                , (ss.com.bannerslider.Slider) bindings[1]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[25]
                , (com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar) bindings[5]
                );
        // Set to all ones first; invalidateAll below then replaces it with 0x4 and schedules the
        // first pass.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // The tags served only to locate these views during mapping, so they are cleared now.
        this.mboundView0.setTag(null);
        this.mboundView2 = (ShimmerFrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.scroller.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, meaning a rebind is still owed.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because 0x4 alone falls inside the 0x7 mask
            // and makes executeBindings redo every binding.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout's only variable is the home view model; setting it rebinds both views.
        if (variable == null || variable instanceof HomeViewModel) {
            // The cast succeeds for null too, so passing null clears the view model.
            // executeBindings then drops the LiveData registration and shows the content.
            this.home = (HomeViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
            return true;
        }
        // A value of any other type is rejected and nothing is marked dirty.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the bannerLoading LiveData registered in executeBindings; no other
            // ids are observed.
            case 0 :
                return onChangeBannerLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBannerLoading(androidx.lifecycle.LiveData<java.lang.Boolean> BannerLoading, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that the change matters, so it schedules a
            // rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBooleanFalseViewViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBoolean = false;
        HomeViewModel viewModel = this.home;
        int viewModelBannerLoadingViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelBannerLoading = null;
        synchronized (this) {
            // Take and clear the flags in one locked step. A change arriving after this sets new
            // bits and earns another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Every dirty bit leads to the same work, since both visibilities depend only on
        // bannerLoading.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.bannerLoading
                    viewModelBannerLoading = viewModel.getBannerLoading();
                }
                // Registers an observer under local field 0 for the current LiveData, replacing
                // any earlier one. With a null LiveData the registration is dropped.
                updateLiveDataRegistration(0, viewModelBannerLoading);
                // safeUnbox turns a null value, or an absent LiveData, into false. For example, a
                // view model whose bannerLoading holds null yields false here.
                androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBoolean = ViewDataBinding.safeUnbox(viewModelBannerLoading != null ? viewModelBannerLoading.getValue() : null);
            if((dirtyFlags & 0x7L) != 0) {
                // Only the local copy of the flags receives these branch bits; mDirtyFlags is left
                // as it is.
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read !ViewModel.bannerLoading.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBooleanFalseViewViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read ViewModel.bannerLoading.getValue()
                viewModelBannerLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When loading is true, the shimmer is VISIBLE and the scroller GONE; when false, the
            // shimmer is GONE and the scroller VISIBLE. The two are always set opposite.
            this.mboundView2.setVisibility(viewModelBannerLoadingViewVISIBLEViewGONE);
            this.scroller.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelBannerLoadingBooleanFalseViewViewGONEViewVISIBLE);
        }
    }
}

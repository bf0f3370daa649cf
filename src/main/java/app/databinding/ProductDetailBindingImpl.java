/*
 * Implements the product detail binding. It maps the inflated views to fields and then fills them
 * from the view model's product detail LiveData. A dirty-flag word records what changed. The
 * LiveData observer, setViewModel and invalidateAll each set a bit and request a rebind, and
 * executeBindings later consumes the bits and writes visibilities and texts. Every read and reset
 * of the flags happens under the object's lock, so a change that arrives during a binding pass
 * leaves a new bit set for the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.product.ProductDetailViewModel;

import app.util.TimestampUtilsKt;

import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.telvilor.main.ui.EzNumberPicker;
import com.telvilor.main.ui.EzeepasarWishlistView;

import product.Product;
import product.ProductDetail;

public class ProductDetailBindingImpl extends ProductDetailBinding {
    /**
     * A null include table means mapBindings binds no included layouts; the shimmer layout is
     * bound separately in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views with an ID that are not bound, mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the LiveData value changed, bit 2 means the view model was replaced, and bit 4
     * means a full invalidation. executeBindings acts only when one of these three bits is set.
     */
    private long mDirtyFlags;
    /**
     * The root and the slot 6 text view are bound views without public fields, so they are kept
     * privately here.
     */
    private final RelativeLayout mboundView0;
    /**
     * Receives the product's promo percent text in executeBindings.
     */
    private final TextView mboundView6;

    static {
        // Slots 11 to 25 belong to views found by resource id. Slots 0 to 10 are filled by
        // mapBindings from tagged views.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.shimmer_frame_layout, 11);
        sparseIntArray.put(R.id.main_layout, 12);
        sparseIntArray.put(R.id.toolbar, 13);
        sparseIntArray.put(R.id.imageView, 14);
        sparseIntArray.put(R.id.simpleErrorView, 15);
        sparseIntArray.put(R.id.wishListView, 16);
        // The ids of 17 to 22 follow the fields the constructor hands these slots to (slot 18 is
        // textViewTitle, 19 textViewRemainingStock, 20 textViewDisclaimer, 22 textViewOriginalPrice);
        // seperate, item sold and out of stock are tagged views 1 to 3.
        sparseIntArray.put(R.id.text_view_brand, 17);
        sparseIntArray.put(R.id.text_view_title, 18);
        sparseIntArray.put(R.id.text_view_remaining_stock, 19);
        sparseIntArray.put(R.id.textViewDisclaimer, 20);
        sparseIntArray.put(R.id.buttonWA, 21);
        sparseIntArray.put(R.id.text_view_original_price, 22);
        sparseIntArray.put(R.id.listProductEzeepasarView, 23);
        sparseIntArray.put(R.id.buttonBeliSekarang, 24);
        sparseIntArray.put(R.id.buttonCart, 25);
    }

    public ProductDetailBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Allocates 26 slots, indices 0 to 25, which matches the highest index used in
        // sViewsWithIds and in the private constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Only fieldId 0 marks the binding dirty; it sets bit 1 so the next executeBindings pass
     * re-reads the product.
     */
    private boolean onChangeViewModelData(LiveData<ProductDetail> buyNowResponse, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them inside the lock, so bits set by
            // another thread during the view writes survive for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ProductDetailViewModel productDetailViewModel = this.mViewModel;
        String promoPercentText = null;
        // Masking with 7 keeps the three change bits; any one of them means every product-derived
        // value must be recomputed.
        long changedFlags = dirtyFlags & 7;
        String priceText;
        int numberPickerVisibility;
        String pricePerUnitText;
        int outOfStockVisibility;
        int contentVisibility;
        int stockVisibility;
        String weightText;
        String nameText;
        if (changedFlags != 0) {
            LiveData<ProductDetail> buyNowResponse = productDetailViewModel != null ? productDetailViewModel.getMutableProductDetail() : null;
            // Registering each pass moves the observer to the current view model's LiveData, or
            // drops it when there is no model, so local field 0 always tracks the live source.
            updateLiveDataRegistration(0, buyNowResponse);
            Product product = buyNowResponse != null ? buyNowResponse.getValue() : null;
            long price;
            boolean isActive;
            Long effectivePrice;
            boolean isAvailable;
            Integer weight;
            boolean hasPromo;
            String unitName;
            String weightName;
            if (product != null) {
                price = product.getPrice();
                isActive = product.isActive();
                promoPercentText = product.getPromoPercentText();
                unitName = product.getUnitName();
                nameText = product.getName();
                hasPromo = product.hasPromo();
                weightName = product.getWeightName();
                weight = product.getWeight();
                effectivePrice = product.getEffectivePrice();
                isAvailable = product.isAvailable();
            } else {
                // With no product, every flag is false. That hides the number picker, the content
                // layout and the stock layout, and shows the out-of-stock text.
                price = 0L;
                weight = null;
                weightName = null;
                unitName = null;
                nameText = null;
                promoPercentText = null;
                effectivePrice = null;
                isAvailable = false;
                isActive = false;
                hasPromo = false;
            }
            if (changedFlags != 0) {
                dirtyFlags |= isActive ? 64L : 32L;
                dirtyFlags |= isActive ? 256L : 128L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= hasPromo ? 1024L : 512L;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= isAvailable ? 16L : 8L;
            }
            priceText = TimestampUtilsKt.formatRupiah(price);
            // An inactive product hides the number picker and shows the out-of-stock text.
            numberPickerVisibility = isActive ? View.VISIBLE : View.GONE;
            outOfStockVisibility = isActive ? View.GONE : View.VISIBLE;
            // The stock layout follows hasPromo, not isAvailable.
            stockVisibility = hasPromo ? View.VISIBLE : View.GONE;
            // With weight 250 and weightName gram, this builds "250 " and then "250 gram". A null
            // weight or a null weightName is concatenated as the text "null".
            String weightPrefix = weight + " ";
            // A null effective price unboxes to 0, so formatting never receives null.
            long effectivePriceValue = ViewDataBinding.safeUnbox(effectivePrice);
            contentVisibility = !isAvailable ? View.GONE : View.VISIBLE;
            weightText = weightPrefix + weightName;
            String pricePrefix = TimestampUtilsKt.formatRupiah(effectivePriceValue) + "/";
            // Joins the formatted effective price, a slash and the unit name; with unitName "kg"
            // the text ends in "/kg".
            pricePerUnitText = pricePrefix + unitName;
        } else {
            // These defaults are never written to views, because the write block below needs the
            // same mask that skipped the computation.
            nameText = null;
            priceText = null;
            pricePerUnitText = null;
            weightText = null;
            numberPickerVisibility = 0;
            contentVisibility = 0;
            stockVisibility = 0;
            outOfStockVisibility = 0;
        }
        // Views are written only on a pass where some change bit was set. This avoids redundant
        // setText and setVisibility calls on rebinds with nothing new.
        if ((dirtyFlags & 7) != 0) {
            this.numberPicker.setVisibility(numberPickerVisibility);
            this.layoutContent.setVisibility(contentVisibility);
            this.layoutStock.setVisibility(stockVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, promoPercentText);
            TextViewBindingAdapter.setText(this.textViewPrice, pricePerUnitText);
            this.textViewOutOfStock.setVisibility(outOfStockVisibility);
            TextViewBindingAdapter.setText(this.textViewItemSold, nameText);
            TextViewBindingAdapter.setText(this.textViewCategory, priceText);
            TextViewBindingAdapter.setText(this.textViewWeight, weightText);
            this.seperate.setVisibility(outOfStockVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from the moment any change bit is set until executeBindings clears the
            // flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit, which falls inside the mask of 7, so the next
            // pass recomputes everything.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the product detail LiveData, is observed, so changes to any other
        // field are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelData((LiveData<ProductDetail>) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's only variable is the view model (property id 7, as setViewModel notifies).
        if (variableId == 7) {
            setViewModel((ProductDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProductDetailViewModel productDetailViewModel) {
        // The model is stored before the flag and the notification, so observers and the scheduled
        // pass both see the new value.
        this.mViewModel = productDetailViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies listeners under the same variable id that setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    private ProductDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each slot index must match the slot recorded for that view. Tagged views come from slots
        // 0 to 10 and views with ids from 11 to 25. Slot 11 may be missing, which leaves
        // viewShimmer null.
        super(bindingComponent, view, 1, (Button) bindings[24], (Button) bindings[25], (Button) bindings[21], (EzNumberPicker) bindings[9], (ImageView) bindings[14], (LinearLayout) bindings[10], (LinearLayout) bindings[5], (ListProductEzeepasarView) bindings[23], (RelativeLayout) bindings[12], (TextView) bindings[18], bindings[11] != null ? WishlistItemBinding.bind((View) bindings[11]) : null, (SimpleErrorView) bindings[15], (TextView) bindings[8], (TextView) bindings[22], (TextView) bindings[2], (TextView) bindings[19], (TextView) bindings[3], (TextView) bindings[20], (TextView) bindings[7], (TextView) bindings[17], (TextView) bindings[4], (ToolbarEzeepasar) bindings[13], (View) bindings[1], (EzeepasarWishlistView) bindings[16]);
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to locate these views, so the tags cannot confuse
        // a later lookup.
        this.numberPicker.setTag(null);
        this.layoutContent.setTag(null);
        this.layoutStock.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        TextView textView = (TextView) bindings[6];
        this.mboundView6 = textView;
        textView.setTag(null);
        this.textViewPrice.setTag(null);
        this.textViewOutOfStock.setTag(null);
        this.textViewItemSold.setTag(null);
        this.textViewCategory.setTag(null);
        this.textViewWeight.setTag(null);
        this.seperate.setTag(null);
        // Tags the root with this binding so data binding can later find the binding from the
        // view.
        setRootTag(view);
        // Forces the first full binding pass, so the views show their no-product state even before
        // any data arrives.
        invalidateAll();
    }
}

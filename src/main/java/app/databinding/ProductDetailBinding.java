/*
 * Declares the data binding for activity_product_detail, exposing its buttons, layouts, text
 * views, toolbar and nested views as public fields. The concrete subclass fills these fields from
 * the bound views and writes view-model data into them. Callers obtain an instance through
 * inflate, set a ProductDetailViewModel with setViewModel, and the binding refreshes the views
 * whenever the model's product detail changes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.product.ProductDetailViewModel;

import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.telvilor.main.ui.EzNumberPicker;
import com.telvilor.main.ui.EzeepasarWishlistView;

public abstract class ProductDetailBinding extends ViewDataBinding {
    public final Button buttonBeliSekarang;
    public final Button buttonCart;
    public final Button buttonWA;
    public final ImageView imageView;
    public final LinearLayout layoutContent;
    public final LinearLayout layoutStock;
    public final ListProductEzeepasarView listProduct;
    /**
     * The current view model; null until setViewModel is called, in which case the bound views get
     * their no-product values.
     */
    protected ProductDetailViewModel mViewModel;
    public final RelativeLayout mainLayout;
    public final EzNumberPicker numberPicker;
    public final SimpleErrorView simpleErrorView;
    public final View seperate;
    public final TextView textViewBrand;
    public final TextView textViewCategory;
    public final TextView textViewDisclaimer;
    public final TextView textViewItemSold;
    public final TextView textViewOriginalPrice;
    public final TextView textViewOutOfStock;
    public final TextView textViewPrice;
    public final TextView textViewRemainingStock;
    public final TextView textViewTitle;
    public final TextView textViewWeight;
    public final ToolbarEzeepasar toolbar;
    /**
     * A nested binding for the shimmer placeholder layout; the subclass passes null when that view
     * is absent from the tree.
     */
    public final WishlistItemBinding viewShimmer;
    public final EzeepasarWishlistView wishListView;

    /**
     * Arguments are matched to fields by position, so a subclass must pass views in exactly this
     * order. For example, the first Button becomes buttonBeliSekarang and the third becomes
     * buttonWA. A mismatch would place a view in the wrong field without any error until the cast
     * or the use fails.
     */
    protected ProductDetailBinding(Object obj, View view, int localFieldCount, Button button, Button button2, Button button3, EzNumberPicker ezNumberPicker, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, ListProductEzeepasarView listProductEzeepasarView, RelativeLayout relativeLayout, TextView textView, WishlistItemBinding wishlistItemBinding, SimpleErrorView simpleErrorView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, ToolbarEzeepasar toolbarEzeepasar, View view2, EzeepasarWishlistView ezeepasarWishlistView) {
        super(obj, view, localFieldCount);
        this.buttonBeliSekarang = button;
        this.buttonCart = button2;
        this.buttonWA = button3;
        this.numberPicker = ezNumberPicker;
        this.imageView = imageView;
        this.layoutContent = linearLayout;
        this.layoutStock = linearLayout2;
        this.listProduct = listProductEzeepasarView;
        this.mainLayout = relativeLayout;
        this.textViewTitle = textView;
        this.viewShimmer = wishlistItemBinding;
        this.simpleErrorView = simpleErrorView;
        this.textViewPrice = textView2;
        this.textViewOriginalPrice = textView3;
        this.textViewOutOfStock = textView4;
        this.textViewRemainingStock = textView5;
        this.textViewItemSold = textView6;
        this.textViewDisclaimer = textView7;
        this.textViewCategory = textView8;
        this.textViewBrand = textView9;
        this.textViewWeight = textView10;
        this.toolbar = toolbarEzeepasar;
        this.seperate = view2;
        this.wishListView = ezeepasarWishlistView;
    }

    /**
     * Uses the app-wide default DataBindingComponent, so any custom binding adapters registered
     * there apply to this layout.
     */
    public static ProductDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public ProductDetailViewModel getViewModel() {
      return mViewModel;
    }

    /**
     * Implementations must record the model and trigger a rebind, so the views reflect the new
     * model on the next frame.
     */
    public abstract void setViewModel(ProductDetailViewModel productDetailViewModel);

    @Deprecated
    public static ProductDetailBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with a null parent and no attachment, then casts the binding that data binding
        // creates for this layout to this type.
        return (ProductDetailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_product_detail, null, false, obj);
    }
}

/*
 * Holds the cart screen's views as public fields together with the CartScreenViewModel the layout
 * binds to, and leaves setViewModel to a concrete subclass. Both inflate methods end in
 * ViewDataBinding.inflateInternal on R.layout.activity_cart with no parent and no attaching, so
 * the caller places the root itself. The one-argument form supplies DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.cart.viewmodel.CartScreenViewModel;

/**
 * Data-binding base for the cart screen. cartSummary and shimmerLoading are bindings of
 * included layouts, not plain views. The card, the relative layout and the third text view are
 * passed in but not kept.
 */
public abstract class ActivityCartBinding extends ViewDataBinding {
  public final Button buttonDelete;

  public final Button buttonVoucher;

  public final Button buttonCheckout;

  public final MaterialCheckBox checkBoxSelectAll;

  public final ShoppingNowBinding cartSummary;

  public final LinearLayout linearLayout;

  public final ListProductEzeepasarView listProducts;

  public final RecyclerView recyclerViewCart;

  public final RecyclerView recyclerViewPromo;

  public final ShimmerPlaceholderBinding shimmerLoading;

  public final TextView textViewTotal;

  public final TextView textViewSubtotal;

  public final TextView textViewDiscount;

  public final ToolbarEzeepasar toolbar;

  /**
   * The constructor leaves this null; getViewModel returns whatever the subclass's setViewModel
   * last stored.
   */
  protected CartScreenViewModel viewModel;

  /**
   * Views arrive in the order the subclass passes them from its bindings array, and each kept one
   * is assigned to the field of the same name.
   */
  protected ActivityCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonDelete, Button buttonVoucher, Button buttonCheckout, MaterialCheckBox checkBoxSelectAll,
      CardView cardView, ShoppingNowBinding cartSummary, LinearLayout linearLayout,
      RelativeLayout relativeLayout, ListProductEzeepasarView listProducts,
      RecyclerView recyclerViewCart, RecyclerView recyclerViewPromo,
      ShimmerPlaceholderBinding shimmerLoading, TextView textViewTotal,
      TextView textViewSubtotal, TextView thirdTextView, TextView textViewDiscount,
      ToolbarEzeepasar toolbar) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDelete = buttonDelete;
    this.buttonVoucher = buttonVoucher;
    this.buttonCheckout = buttonCheckout;
    this.checkBoxSelectAll = checkBoxSelectAll;
    this.cartSummary = cartSummary;
    this.linearLayout = linearLayout;
    this.listProducts = listProducts;
    this.recyclerViewCart = recyclerViewCart;
    this.recyclerViewPromo = recyclerViewPromo;
    this.shimmerLoading = shimmerLoading;
    this.textViewTotal = textViewTotal;
    this.textViewSubtotal = textViewSubtotal;
    this.textViewDiscount = textViewDiscount;
    this.toolbar = toolbar;
  }

  public CartScreenViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(CartScreenViewModel viewModel);

  public static ActivityCartBinding inflate(LayoutInflater inflater) {
    // getDefaultComponent returns the component the app set through
    // DataBindingUtil.setDefaultComponent, or null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCartBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // With a null parent the root gets no parent layout params; the cast holds only when the
    // binding created for activity_cart is a subclass of this type, and otherwise throws
    // ClassCastException.
    return ((ActivityCartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cart, null, false, bindingComponent));
  }
}

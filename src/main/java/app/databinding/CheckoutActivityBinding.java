/*
 * Holds typed references to the children of the checkout screen's layout so callers reach them
 * without repeated lookups. An instance comes only from bind. bind searches the view tree under
 * the given root for each required id in a fixed order and throws on the first one absent. Both
 * inflate overloads create the layout detached and then route through bind. The LinearLayout root
 * is reached through getRoot. The nested address placeholder is wrapped in its own
 * AddressItemBinding before any of the text views are checked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.checkout.view.customview.ChoosePaymentView;
import com.telvilor.main.ezeepasar.checkout.view.customview.ChoosePromoView;
import com.telvilor.main.ezeepasar.checkout.view.customview.ChooseShippingView;
import com.telvilor.main.ezeepasar.checkout.view.customview.OrderListView;

/**
 * Every field is final and non-null, so a binding either holds all of its views or is never
 * created.
 */
public final class CheckoutActivityBinding {
  /**
   * Kept private and returned by getRoot. bind fills it by casting its argument, so a root that is
   * not a LinearLayout throws ClassCastException only after every child lookup has already
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddAddress;

  @NonNull
  public final Button buttonContinueProcess;

  @NonNull
  public final CardView cardViewLayoutPayMethod;

  /**
   * Typed as ChoosePaymentView, so the view under card_view_pay_method must be that class or a
   * subclass. Otherwise the assignment in bind fails with ClassCastException, because the generic
   * lookup result is cast at the call site.
   */
  @NonNull
  public final ChoosePaymentView choosePaymentView;

  @NonNull
  public final ChoosePromoView choosePromoView;

  @NonNull
  public final ChooseShippingView chooseShippingView;

  /**
   * A ComposeView that hosts Compose UI inside this classic layout. bind only finds it and sets no
   * content on it.
   */
  @NonNull
  public final ComposeView composeViewCashback;

  @NonNull
  public final FrameLayout frameLayoutAddress;

  /**
   * layoutDiscount, layoutFlatOngkir and layoutFreeOngkir are separate LinearLayout rows, each
   * found under its own id. Nothing in this class shows, hides or fills them.
   */
  @NonNull
  public final LinearLayout layoutDiscount;

  @NonNull
  public final LinearLayout layoutFlatOngkir;

  @NonNull
  public final LinearLayout layoutFreeOngkir;

  @NonNull
  public final OrderListView orderListView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewAdminFee;

  @NonNull
  public final TextView textViewChangeAddress;

  @NonNull
  public final TextView textViewDeliveryAddress;

  @NonNull
  public final TextView textViewDiscountAmount;

  @NonNull
  public final TextView textViewDiscountPromo;

  @NonNull
  public final TextView textViewErrorReceiver;

  @NonNull
  public final TextView textViewFlatOngkirPromo;

  @NonNull
  public final TextView textViewFreeOngkirAmount;

  @NonNull
  public final TextView textViewFreeOngkirPromo;

  @NonNull
  public final TextView textViewReceiverAddress;

  @NonNull
  public final TextView textViewReceiverName;

  @NonNull
  public final TextView textViewReceiverPhoneNumber;

  /**
   * Bound to text_view_shipping_fee, so the field name and the layout id differ.
   */
  @NonNull
  public final TextView textViewShippingPrice;

  /**
   * Bound to text_view_shipping_old_fee. Keep this pairing in mind when renaming either the id in
   * the layout or this field.
   */
  @NonNull
  public final TextView textViewShippingPriceBeforeDiscount;

  @NonNull
  public final TextView textViewTitleTotalGoods;

  @NonNull
  public final TextView textViewTotalGoodsPrice;

  /**
   * textViewTotalPayment1 and textViewTotalPayment2 are distinct views from
   * text_view_total_payment_1 and text_view_total_payment_2. Writing to one leaves the other
   * unchanged.
   */
  @NonNull
  public final TextView textViewTotalPayment1;

  @NonNull
  public final TextView textViewTotalPayment2;

  @NonNull
  public final TextView textViewWarning;

  /**
   * An AppCompat Toolbar, so the view under toolbar_checkout must be that class for the assignment
   * in bind to pass.
   */
  @NonNull
  public final Toolbar toolbarCheckout;

  /**
   * Private so that bind is the only way to build an instance. Every argument has therefore passed
   * a null check before any caller can read a field. Arguments arrive in the order bind looks them
   * up.
   */
  private CheckoutActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddAddress, @NonNull Button buttonContinueProcess,
      @NonNull CardView cardViewDeliveryAddress, @NonNull CardView cardViewLayoutPayMethod,
      @NonNull CardView cardViewLayoutPromo, @NonNull CardView cardViewOrderList,
      @NonNull ChoosePaymentView choosePaymentView, @NonNull ChoosePromoView choosePromoView,
      @NonNull CardView cardViewRincianBiaya, @NonNull ChooseShippingView chooseShippingView,
      @NonNull ComposeView composeViewCashback, @NonNull FrameLayout frameLayoutAddress,
      @NonNull LinearLayout layoutDiscount, @NonNull LinearLayout layoutFlatOngkir,
      @NonNull LinearLayout layoutFreeOngkir, @NonNull OrderListView orderListView,
      @NonNull NestedScrollView scrollView, @NonNull AddressItemBinding shimmerAddress,
      @NonNull TextView textViewAdminFee, @NonNull TextView textViewChangeAddress,
      @NonNull TextView textViewDeliveryAddress, @NonNull TextView textViewDiscountAmount,
      @NonNull TextView textViewDiscountPromo, @NonNull TextView textViewErrorReceiver,
      @NonNull TextView textViewFlatOngkirPromo, @NonNull TextView textViewFreeOngkirAmount,
      @NonNull TextView textViewFreeOngkirPromo, @NonNull TextView textViewReceiverAddress,
      @NonNull TextView textViewReceiverName, @NonNull TextView textViewReceiverPhoneNumber,
      @NonNull TextView textViewShippingPrice, @NonNull TextView textViewShippingPriceBeforeDiscount,
      @NonNull TextView textViewTitleTotalGoods, @NonNull TextView textViewTotalGoodsPrice,
      @NonNull TextView textViewTotalPayment1, @NonNull TextView textViewTotalPayment2,
      @NonNull TextView textViewWarning, @NonNull Toolbar toolbarCheckout) {
    this.rootView = rootView;
    this.buttonAddAddress = buttonAddAddress;
    this.buttonContinueProcess = buttonContinueProcess;
    this.cardViewLayoutPayMethod = cardViewLayoutPayMethod;
    this.choosePaymentView = choosePaymentView;
    this.choosePromoView = choosePromoView;
    this.chooseShippingView = chooseShippingView;
    this.composeViewCashback = composeViewCashback;
    this.frameLayoutAddress = frameLayoutAddress;
    this.layoutDiscount = layoutDiscount;
    this.layoutFlatOngkir = layoutFlatOngkir;
    this.layoutFreeOngkir = layoutFreeOngkir;
    this.orderListView = orderListView;
    this.scrollView = scrollView;
    this.textViewAdminFee = textViewAdminFee;
    this.textViewChangeAddress = textViewChangeAddress;
    this.textViewDeliveryAddress = textViewDeliveryAddress;
    this.textViewDiscountAmount = textViewDiscountAmount;
    this.textViewDiscountPromo = textViewDiscountPromo;
    this.textViewErrorReceiver = textViewErrorReceiver;
    this.textViewFlatOngkirPromo = textViewFlatOngkirPromo;
    this.textViewFreeOngkirAmount = textViewFreeOngkirAmount;
    this.textViewFreeOngkirPromo = textViewFreeOngkirPromo;
    this.textViewReceiverAddress = textViewReceiverAddress;
    this.textViewReceiverName = textViewReceiverName;
    this.textViewReceiverPhoneNumber = textViewReceiverPhoneNumber;
    this.textViewShippingPrice = textViewShippingPrice;
    this.textViewShippingPriceBeforeDiscount = textViewShippingPriceBeforeDiscount;
    this.textViewTitleTotalGoods = textViewTitleTotalGoods;
    this.textViewTotalGoodsPrice = textViewTotalGoodsPrice;
    this.textViewTotalPayment1 = textViewTotalPayment1;
    this.textViewTotalPayment2 = textViewTotalPayment2;
    this.textViewWarning = textViewWarning;
    this.toolbarCheckout = toolbarCheckout;
  }

  /**
   * Returns the same view object that bind received. Adding it to a window or parent shows every
   * view this binding refers to.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent. The root gets no layout params from a
   * container and stays detached.
   */
  @NonNull
  public static CheckoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root rather
    // than the parent. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validating the freshly inflated tree means a layout lacking any required id fails at
    // inflation time rather than on first use of a field.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. That view must be a LinearLayout whose descendants
   * carry every id looked up below.
   */
  @NonNull
  public static CheckoutActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so when a break leaves this block it still holds the id
    // that came back null. The label can share its name with the String below because Java keeps
    // labels and variables in separate namespaces.
    missingId: {
      // Lookups run in a fixed order, and only the first absent id is reported. Example: with both
      // button_add_address and toolbar_checkout missing, the break happens here and the message
      // names button_add_address.
      id = R.id.button_add_address;
      Button buttonAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAddress == null) {
        break missingId;
      }

      id = R.id.button_continue_process;
      Button buttonContinueProcess = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinueProcess == null) {
        break missingId;
      }

      id = R.id.card_view_delivery_address;
      CardView cardViewDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.card_view_layout_pay_method;
      CardView cardViewLayoutPayMethod = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayoutPayMethod == null) {
        break missingId;
      }

      id = R.id.card_view_layout_promo;
      CardView cardViewLayoutPromo = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayoutPromo == null) {
        break missingId;
      }

      id = R.id.card_view_order_list;
      CardView cardViewOrderList = ViewBindings.findChildViewById(rootView, id);
      if (cardViewOrderList == null) {
        break missingId;
      }

      // The payment chooser is found under card_view_pay_method, an id that does not match its
      // field name. Renaming the id in the layout means updating this constant.
      id = R.id.card_view_pay_method;
      ChoosePaymentView choosePaymentView = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentView == null) {
        break missingId;
      }

      id = R.id.card_view_promo;
      ChoosePromoView choosePromoView = ViewBindings.findChildViewById(rootView, id);
      if (choosePromoView == null) {
        break missingId;
      }

      id = R.id.cardViewRincianBiaya;
      CardView cardViewRincianBiaya = ViewBindings.findChildViewById(rootView, id);
      if (cardViewRincianBiaya == null) {
        break missingId;
      }

      id = R.id.choose_shipping_view;
      ChooseShippingView chooseShippingView = ViewBindings.findChildViewById(rootView, id);
      if (chooseShippingView == null) {
        break missingId;
      }

      id = R.id.compose_view_cashback;
      ComposeView composeViewCashback = ViewBindings.findChildViewById(rootView, id);
      if (composeViewCashback == null) {
        break missingId;
      }

      id = R.id.frame_layout_address;
      FrameLayout frameLayoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_discount;
      LinearLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.layout_flat_ongkir;
      LinearLayout layoutFlatOngkir = ViewBindings.findChildViewById(rootView, id);
      if (layoutFlatOngkir == null) {
        break missingId;
      }

      id = R.id.layout_free_ongkir;
      LinearLayout layoutFreeOngkir = ViewBindings.findChildViewById(rootView, id);
      if (layoutFreeOngkir == null) {
        break missingId;
      }

      id = R.id.order_list_view;
      OrderListView orderListView = ViewBindings.findChildViewById(rootView, id);
      if (orderListView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      View view;
      // shimmer_address is first found as a plain View, because its content is bound separately
      // through AddressItemBinding rather than as a single widget.
      id = R.id.shimmer_address;
      view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Anything it raises therefore
      // surfaces before the text views below are checked.
      AddressItemBinding shimmerAddress = AddressItemBinding.bind(view);

      id = R.id.text_view_admin_fee;
      TextView textViewAdminFee = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdminFee == null) {
        break missingId;
      }

      id = R.id.text_view_change_address;
      TextView textViewChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangeAddress == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_address;
      TextView textViewDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.text_view_discount_amount;
      TextView textViewDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscountAmount == null) {
        break missingId;
      }

      id = R.id.text_view_discount_promo;
      TextView textViewDiscountPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscountPromo == null) {
        break missingId;
      }

      id = R.id.text_view_error_receiver;
      TextView textViewErrorReceiver = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorReceiver == null) {
        break missingId;
      }

      id = R.id.text_view_flat_ongkir_promo;
      TextView textViewFlatOngkirPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewFlatOngkirPromo == null) {
        break missingId;
      }

      id = R.id.text_view_free_ongkir_amount;
      TextView textViewFreeOngkirAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreeOngkirAmount == null) {
        break missingId;
      }

      id = R.id.text_view_free_ongkir_promo;
      TextView textViewFreeOngkirPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreeOngkirPromo == null) {
        break missingId;
      }

      id = R.id.text_view_receiver_address;
      TextView textViewReceiverAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiverAddress == null) {
        break missingId;
      }

      id = R.id.text_view_receiver_name;
      TextView textViewReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiverName == null) {
        break missingId;
      }

      id = R.id.text_view_receiver_phone_number;
      TextView textViewReceiverPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiverPhoneNumber == null) {
        break missingId;
      }

      // The field name and the id differ here and at the next lookup: text_view_shipping_fee feeds
      // textViewShippingPrice, and text_view_shipping_old_fee feeds
      // textViewShippingPriceBeforeDiscount.
      id = R.id.text_view_shipping_fee;
      TextView textViewShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingPrice == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_old_fee;
      TextView textViewShippingPriceBeforeDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingPriceBeforeDiscount == null) {
        break missingId;
      }

      id = R.id.text_view_title_total_goods;
      TextView textViewTitleTotalGoods = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleTotalGoods == null) {
        break missingId;
      }

      id = R.id.text_view_total_goods_price;
      TextView textViewTotalGoodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalGoodsPrice == null) {
        break missingId;
      }

      id = R.id.text_view_total_payment_1;
      TextView textViewTotalPayment1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPayment1 == null) {
        break missingId;
      }

      id = R.id.text_view_total_payment_2;
      TextView textViewTotalPayment2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPayment2 == null) {
        break missingId;
      }

      id = R.id.text_view_warning;
      TextView textViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (textViewWarning == null) {
        break missingId;
      }

      // Last lookup. Passing this check means every required view under this root was found.
      id = R.id.toolbar_checkout;
      Toolbar toolbarCheckout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCheckout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the caller passed this layout's
      // root; any other root type throws ClassCastException here.
      return new CheckoutActivityBinding((LinearLayout) rootView, buttonAddAddress,
          buttonContinueProcess, cardViewDeliveryAddress, cardViewLayoutPayMethod,
          cardViewLayoutPromo, cardViewOrderList, choosePaymentView, choosePromoView,
          cardViewRincianBiaya, chooseShippingView, composeViewCashback, frameLayoutAddress,
          layoutDiscount, layoutFlatOngkir, layoutFreeOngkir, orderListView, scrollView,
          shimmerAddress, textViewAdminFee, textViewChangeAddress, textViewDeliveryAddress,
          textViewDiscountAmount, textViewDiscountPromo, textViewErrorReceiver,
          textViewFlatOngkirPromo, textViewFreeOngkirAmount, textViewFreeOngkirPromo,
          textViewReceiverAddress, textViewReceiverName, textViewReceiverPhoneNumber,
          textViewShippingPrice, textViewShippingPriceBeforeDiscount, textViewTitleTotalGoods,
          textViewTotalGoodsPrice, textViewTotalPayment1, textViewTotalPayment2, textViewWarning,
          toolbarCheckout);
    }
    // Reached only through a break, with id still holding the lookup that came back null.
    // getResourceName expands it to the package:type/entry form, so the message shows that full
    // name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the 40 views of the order history detail layout: three buttons, two
 * Compose hosts, two copy buttons, five section layouts, a RecyclerView, 26 text views and a
 * custom toolbar. Callers either inflate the layout, which funnels into bind, or pass an already
 * inflated root straight to bind. bind looks up every id under the root and calls the private
 * constructor only when all 40 are found. The first missing id stops the lookup with a
 * NullPointerException that names it. The finished object never changes, and getRoot returns its
 * LinearLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

/**
 * The constructor is private, so instances exist only through bind. A caller holding one can use
 * any public field without a null check.
 */
public final class ActivityHistoryOrderDetailBinding {
  /**
   * This is the root of the inflated layout, exposed through getRoot. bind casts it to
   * LinearLayout, so the layout must use that type as its top element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAskAdmin;

  @NonNull
  public final Button buttonBuyAgain;

  @NonNull
  public final Button buttonPayAgain;

  /**
   * This view hosts Compose content inside the view hierarchy. The binding only locates it and
   * sets nothing on it.
   */
  @NonNull
  public final ComposeView composeViewCashbackBranelia;

  @NonNull
  public final ComposeView composeViewCashbackProduct;

  @NonNull
  public final ImageButton imageButtonCopy;

  @NonNull
  public final ImageButton imageButtonCopyResi;

  @NonNull
  public final LinearLayout layoutDiscount;

  @NonNull
  public final LinearLayout layoutDiscountOngkir;

  @NonNull
  public final LinearLayout layoutPromoFlatOngkir;

  @NonNull
  public final LinearLayout layoutResi;

  @NonNull
  public final LinearLayout linearLayoutVirtualAccountNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewAddress;

  @NonNull
  public final TextView textViewAdminFee;

  @NonNull
  public final TextView textViewCourier;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDateDelivery;

  @NonNull
  public final TextView textViewDeliveryPrice;

  @NonNull
  public final TextView textViewInvoiceNumber;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNotes;

  @NonNull
  public final TextView textViewOldDeliveryPrice;

  @NonNull
  public final TextView textViewOrderStatus;

  @NonNull
  public final TextView textViewPackingPrice;

  @NonNull
  public final TextView textViewPaymentMethod;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewPriceDiscount;

  @NonNull
  public final TextView textViewPriceDiscountOngkir;

  @NonNull
  public final TextView textViewPriceTotal;

  @NonNull
  public final TextView textViewPromoCode;

  @NonNull
  public final TextView textViewPromoFlatOngkir;

  @NonNull
  public final TextView textViewPromoOngkirCode;

  @NonNull
  public final TextView textViewResi;

  @NonNull
  public final TextView textViewTimeFrame;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTotalPayments;

  @NonNull
  public final TextView textViewTotalShopping;

  @NonNull
  public final TextView textViewVa;

  /**
   * Typed as ToolbarEzeepasar, so the view at R.id.toolbar must be that class or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ToolbarEzeepasar toolbar;

  /**
   * Only bind calls this, after every argument has passed a null check, so the constructor just
   * copies them. The argument order must match the call in bind exactly: many neighbouring
   * parameters share a type, so a swap would still compile and silently wire the wrong view to a
   * field.
   */
  private ActivityHistoryOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAskAdmin, @NonNull Button buttonBuyAgain, @NonNull Button buttonPayAgain,
      @NonNull ComposeView composeViewCashbackBranelia,
      @NonNull ComposeView composeViewCashbackProduct, @NonNull ImageButton imageButtonCopy,
      @NonNull ImageButton imageButtonCopyResi, @NonNull LinearLayout layoutDiscount,
      @NonNull LinearLayout layoutDiscountOngkir,
      @NonNull LinearLayout layoutPromoFlatOngkir, @NonNull LinearLayout layoutResi,
      @NonNull LinearLayout linearLayoutVirtualAccountNumber,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewAddress,
      @NonNull TextView textViewAdminFee, @NonNull TextView textViewCourier,
      @NonNull TextView textViewDate, @NonNull TextView textViewDateDelivery,
      @NonNull TextView textViewDeliveryPrice, @NonNull TextView textViewInvoiceNumber,
      @NonNull TextView textViewName, @NonNull TextView textViewNotes,
      @NonNull TextView textViewOldDeliveryPrice, @NonNull TextView textViewOrderStatus,
      @NonNull TextView textViewPackingPrice, @NonNull TextView textViewPaymentMethod,
      @NonNull TextView textViewPhone, @NonNull TextView textViewPriceDiscount,
      @NonNull TextView textViewPriceDiscountOngkir, @NonNull TextView textViewPriceTotal,
      @NonNull TextView textViewPromoCode, @NonNull TextView textViewPromoFlatOngkir,
      @NonNull TextView textViewPromoOngkirCode, @NonNull TextView textViewResi,
      @NonNull TextView textViewTimeFrame, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTotalPayments, @NonNull TextView textViewTotalShopping,
      @NonNull TextView textViewVa, @NonNull ToolbarEzeepasar toolbar) {
    // These assignments are the only writes to the fields. Every field is final, so each reference
    // stays fixed for this binding's life.
    this.rootView = rootView;
    this.buttonAskAdmin = buttonAskAdmin;
    this.buttonBuyAgain = buttonBuyAgain;
    this.buttonPayAgain = buttonPayAgain;
    this.composeViewCashbackBranelia = composeViewCashbackBranelia;
    this.composeViewCashbackProduct = composeViewCashbackProduct;
    this.imageButtonCopy = imageButtonCopy;
    this.imageButtonCopyResi = imageButtonCopyResi;
    this.layoutDiscount = layoutDiscount;
    this.layoutDiscountOngkir = layoutDiscountOngkir;
    this.layoutPromoFlatOngkir = layoutPromoFlatOngkir;
    this.layoutResi = layoutResi;
    this.linearLayoutVirtualAccountNumber = linearLayoutVirtualAccountNumber;
    this.recyclerView = recyclerView;
    this.textViewAddress = textViewAddress;
    this.textViewAdminFee = textViewAdminFee;
    this.textViewCourier = textViewCourier;
    this.textViewDate = textViewDate;
    this.textViewDateDelivery = textViewDateDelivery;
    this.textViewDeliveryPrice = textViewDeliveryPrice;
    this.textViewInvoiceNumber = textViewInvoiceNumber;
    this.textViewName = textViewName;
    this.textViewNotes = textViewNotes;
    this.textViewOldDeliveryPrice = textViewOldDeliveryPrice;
    this.textViewOrderStatus = textViewOrderStatus;
    this.textViewPackingPrice = textViewPackingPrice;
    this.textViewPaymentMethod = textViewPaymentMethod;
    this.textViewPhone = textViewPhone;
    this.textViewPriceDiscount = textViewPriceDiscount;
    this.textViewPriceDiscountOngkir = textViewPriceDiscountOngkir;
    this.textViewPriceTotal = textViewPriceTotal;
    this.textViewPromoCode = textViewPromoCode;
    this.textViewPromoFlatOngkir = textViewPromoFlatOngkir;
    this.textViewPromoOngkirCode = textViewPromoOngkirCode;
    this.textViewResi = textViewResi;
    this.textViewTimeFrame = textViewTimeFrame;
    this.textViewTitle = textViewTitle;
    this.textViewTotalPayments = textViewTotalPayments;
    this.textViewTotalShopping = textViewTotalShopping;
    this.textViewVa = textViewVa;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view bind received, now typed as LinearLayout. Every public field refers to a
   * view below it.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and is left detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, and a non-null parent
    // still supplies matching layout params. Attaching separately below means bind always receives
    // that root, not the parent, which is what its cast needs.
    View root = inflater.inflate(R.layout.activity_history_order_detail, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException, so
      // that combination needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on a view already inflated from this layout and does no inflating itself. Each
   * lookup searches below rootView, so rootView itself is never matched against an id.
   */
  @NonNull
  public static ActivityHistoryOrderDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw below. The block ends in a return, so it can never fall through normally. No view is
    // optional: any failure aborts the whole bind.
    missingId: {
      // Lookups run in alphabetical order of field name. If several ids are missing, the error
      // names the alphabetically first, for example button_ask_admin before button_buy_again.
      id = R.id.button_ask_admin;
      // findChildViewById is generic, so assigning to a typed local inserts a cast. A view at this
      // id that is not a Button throws ClassCastException here instead of producing null.
      Button buttonAskAdmin = ViewBindings.findChildViewById(rootView, id);
      if (buttonAskAdmin == null) {
        break missingId;
      }

      id = R.id.button_buy_again;
      Button buttonBuyAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyAgain == null) {
        break missingId;
      }

      id = R.id.button_pay_again;
      Button buttonPayAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonPayAgain == null) {
        break missingId;
      }

      // The two ComposeView lookups follow the same required-or-throw rule as the plain Android
      // views.
      id = R.id.compose_view_cashback_branelia;
      ComposeView composeViewCashbackBranelia = ViewBindings.findChildViewById(rootView, id);
      if (composeViewCashbackBranelia == null) {
        break missingId;
      }

      id = R.id.compose_view_cashback_product;
      ComposeView composeViewCashbackProduct = ViewBindings.findChildViewById(rootView, id);
      if (composeViewCashbackProduct == null) {
        break missingId;
      }

      id = R.id.image_button_copy;
      ImageButton imageButtonCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCopy == null) {
        break missingId;
      }

      id = R.id.image_button_copy_resi;
      ImageButton imageButtonCopyResi = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonCopyResi == null) {
        break missingId;
      }

      id = R.id.layout_discount;
      LinearLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.layout_discount_ongkir;
      LinearLayout layoutDiscountOngkir = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountOngkir == null) {
        break missingId;
      }

      id = R.id.layout_promo_flat_ongkir;
      LinearLayout layoutPromoFlatOngkir = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromoFlatOngkir == null) {
        break missingId;
      }

      id = R.id.layout_resi;
      LinearLayout layoutResi = ViewBindings.findChildViewById(rootView, id);
      if (layoutResi == null) {
        break missingId;
      }

      id = R.id.linear_layout_virtual_account_number;
      LinearLayout linearLayoutVirtualAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutVirtualAccountNumber == null) {
        break missingId;
      }

      // R.id.recycler_view is one app-wide constant, also used by the promo layout. The search is
      // limited to this root, so the same id in another layout does not interfere.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_address;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      id = R.id.text_view_admin_fee;
      TextView textViewAdminFee = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdminFee == null) {
        break missingId;
      }

      id = R.id.text_view_courier;
      TextView textViewCourier = ViewBindings.findChildViewById(rootView, id);
      if (textViewCourier == null) {
        break missingId;
      }

      id = R.id.text_view_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.text_view_date_delivery;
      TextView textViewDateDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateDelivery == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_price;
      TextView textViewDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.text_view_invoice_number;
      TextView textViewInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_notes;
      TextView textViewNotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotes == null) {
        break missingId;
      }

      id = R.id.text_view_old_delivery_price;
      TextView textViewOldDeliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldDeliveryPrice == null) {
        break missingId;
      }

      id = R.id.text_view_order_status;
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      id = R.id.text_view_packing_price;
      TextView textViewPackingPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPackingPrice == null) {
        break missingId;
      }

      id = R.id.text_view_payment_method;
      TextView textViewPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentMethod == null) {
        break missingId;
      }

      id = R.id.text_view_phone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.text_view_price_discount;
      TextView textViewPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscount == null) {
        break missingId;
      }

      id = R.id.text_view_price_discount_ongkir;
      TextView textViewPriceDiscountOngkir = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscountOngkir == null) {
        break missingId;
      }

      id = R.id.text_view_price_total;
      TextView textViewPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceTotal == null) {
        break missingId;
      }

      id = R.id.text_view_promo_code;
      TextView textViewPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromoCode == null) {
        break missingId;
      }

      id = R.id.text_view_promo_flat_ongkir;
      TextView textViewPromoFlatOngkir = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromoFlatOngkir == null) {
        break missingId;
      }

      id = R.id.text_view_promo_ongkir_code;
      TextView textViewPromoOngkirCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromoOngkirCode == null) {
        break missingId;
      }

      id = R.id.text_view_resi;
      TextView textViewResi = ViewBindings.findChildViewById(rootView, id);
      if (textViewResi == null) {
        break missingId;
      }

      id = R.id.text_view_time_frame;
      TextView textViewTimeFrame = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeFrame == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_total_payments;
      TextView textViewTotalPayments = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPayments == null) {
        break missingId;
      }

      id = R.id.text_view_total_shopping;
      TextView textViewTotalShopping = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalShopping == null) {
        break missingId;
      }

      id = R.id.text_view_va;
      TextView textViewVa = ViewBindings.findChildViewById(rootView, id);
      if (textViewVa == null) {
        break missingId;
      }

      // This is the last of the 40 lookups. Passing it means every required view exists and the
      // binding can be built.
      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is another type. The
      // argument list follows the constructor's parameter order, one view per parameter.
      return new ActivityHistoryOrderDetailBinding((LinearLayout) rootView, buttonAskAdmin,
          buttonBuyAgain, buttonPayAgain, composeViewCashbackBranelia, composeViewCashbackProduct,
          imageButtonCopy, imageButtonCopyResi, layoutDiscount, layoutDiscountOngkir,
          layoutPromoFlatOngkir, layoutResi, linearLayoutVirtualAccountNumber, recyclerView,
          textViewAddress, textViewAdminFee, textViewCourier, textViewDate,
          textViewDateDelivery, textViewDeliveryPrice, textViewInvoiceNumber, textViewName,
          textViewNotes, textViewOldDeliveryPrice, textViewOrderStatus, textViewPackingPrice,
          textViewPaymentMethod, textViewPhone, textViewPriceDiscount, textViewPriceDiscountOngkir,
          textViewPriceTotal, textViewPromoCode, textViewPromoFlatOngkir, textViewPromoOngkirCode,
          textViewResi, textViewTimeFrame, textViewTitle, textViewTotalPayments,
          textViewTotalShopping, textViewVa, toolbar);
    }
    // Reached only via a break, with id still holding the failed lookup. For example, if only
    // text_view_va is absent, id equals R.id.text_view_va, and getResourceName turns it into a
    // package:id/text_view_va string.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reaches whoever called bind or inflate, so a layout lacking any one of these
    // 40 ids cannot be bound at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

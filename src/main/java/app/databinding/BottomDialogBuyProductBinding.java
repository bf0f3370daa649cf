/*
 * Wraps the buy-product bottom dialog layout: a LinearLayout root holding an add-to-cart button,
 * an EzNumberPicker, a close button, an image and eleven text views. inflate always inflates
 * detached, optionally appends the root to the given parent and passes it to bind. bind looks up
 * all fifteen children by id in declaration order and builds the holder only when every one is
 * present, so the final fields are set once and are non-null afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;
import com.telvilor.main.ui.EzNumberPicker;

/**
 * Instances come only from bind; the private constructor stores the references it is given.
 */
public final class BottomDialogBuyProductBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddCart;

  /**
   * bind requires the view at ez_number_picker to be an EzNumberPicker or a subclass of it.
   */
  @NonNull
  public final EzNumberPicker ezNumberPicker;

  @NonNull
  public final ImageButton imageButtonClose;

  @NonNull
  public final ImageView imageView;

  /**
   * bind assigns the view with id seperate to a TextView variable, so a view of another type at
   * that id throws ClassCastException during bind.
   */
  @NonNull
  public final TextView seperate;

  @NonNull
  public final TextView textViewDiscount;

  @NonNull
  public final TextView textViewFinalPrice;

  @NonNull
  public final TextView textViewItemSold;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewOutOfStock;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewRemainingStock;

  @NonNull
  public final TextView textViewTitleHarga;

  @NonNull
  public final TextView textViewTotalPrice;

  @NonNull
  public final TextView textViewWeight;

  private BottomDialogBuyProductBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddCart, @NonNull EzNumberPicker ezNumberPicker,
      @NonNull ImageButton imageButtonClose, @NonNull ImageView imageView,
      @NonNull TextView seperate, @NonNull TextView textViewDiscount,
      @NonNull TextView textViewFinalPrice, @NonNull TextView textViewItemSold,
      @NonNull TextView textViewName, @NonNull TextView textViewOutOfStock,
      @NonNull TextView textViewPrice, @NonNull TextView textViewRemainingStock,
      @NonNull TextView textViewTitleHarga, @NonNull TextView textViewTotalPrice,
      @NonNull TextView textViewWeight) {
    this.rootView = rootView;
    this.buttonAddCart = buttonAddCart;
    this.ezNumberPicker = ezNumberPicker;
    this.imageButtonClose = imageButtonClose;
    this.imageView = imageView;
    this.seperate = seperate;
    this.textViewDiscount = textViewDiscount;
    this.textViewFinalPrice = textViewFinalPrice;
    this.textViewItemSold = textViewItemSold;
    this.textViewName = textViewName;
    this.textViewOutOfStock = textViewOutOfStock;
    this.textViewPrice = textViewPrice;
    this.textViewRemainingStock = textViewRemainingStock;
    this.textViewTitleHarga = textViewTitleHarga;
    this.textViewTotalPrice = textViewTotalPrice;
    this.textViewWeight = textViewWeight;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogBuyProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // XML width and height are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogBuyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching happens in
    // addView below so that the value returned here is always the layout root; inflating with
    // attach true would return the parent instead.
    View root = inflater.inflate(R.layout.bottom_dialog_buy_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogBuyProductBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in a fixed order and the first null one stops the sequence. The
    // exception therefore names only that first missing id, even if later ones are also absent.
    missingId: {
      id = R.id.button_add_cart;
      Button buttonAddCart = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCart == null) {
        break missingId;
      }

      id = R.id.ez_number_picker;
      EzNumberPicker ezNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (ezNumberPicker == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.seperate;
      TextView seperate = ViewBindings.findChildViewById(rootView, id);
      if (seperate == null) {
        break missingId;
      }

      id = R.id.text_view_discount;
      TextView textViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscount == null) {
        break missingId;
      }

      id = R.id.text_view_final_price;
      TextView textViewFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewFinalPrice == null) {
        break missingId;
      }

      id = R.id.text_view_item_sold;
      TextView textViewItemSold = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemSold == null) {
        break missingId;
      }

      // The id has a double underscore (text_view__name) while the field is textViewName; the
      // lookup uses the id exactly as declared in R.
      id = R.id.text_view__name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_out_of_stock;
      TextView textViewOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (textViewOutOfStock == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.text_view_remaining_stock;
      TextView textViewRemainingStock = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemainingStock == null) {
        break missingId;
      }

      id = R.id.text_view_title_harga;
      TextView textViewTitleHarga = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleHarga == null) {
        break missingId;
      }

      id = R.id.text_view_total_price;
      TextView textViewTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPrice == null) {
        break missingId;
      }

      id = R.id.text_view_weight;
      TextView textViewWeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new BottomDialogBuyProductBinding((LinearLayout) rootView, buttonAddCart,
          ezNumberPicker, imageButtonClose, imageView, seperate, textViewDiscount,
          textViewFinalPrice, textViewItemSold, textViewName, textViewOutOfStock, textViewPrice,
          textViewRemainingStock, textViewTitleHarga, textViewTotalPrice, textViewWeight);
    }
    // getResourceName turns the numeric id back into package:type/entry form for the message, and
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a cart row: product image, name, prices, weight, stock texts, a checkbox, a number picker,
 * a delete button and an overlay view. inflate creates the row from R.layout.row_cart, and bind
 * resolves all twelve children by ID before building the binding, so a binding never holds a null
 * view. Only the three-argument inflate exists, so callers always choose the parent and whether to
 * attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import com.telvilor.main.ui.EzNumberPicker;
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBindings;

public final class RowCartBinding {
  /**
   * Row root; getRoot returns it unchanged.
   */
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final EzNumberPicker ezNumberPicker;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewFinalPrice;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewOutOfStock;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewRemainingStock;

  @NonNull
  public final TextView textViewWeight;

  /**
   * Typed only as View because bind applies no cast to it, so a view of any class with this ID is
   * accepted.
   */
  @NonNull
  public final View viewOverlay;

  /**
   * Private; bind is the only caller and passes views it has already null-checked, in this
   * parameter order.
   */
  private RowCartBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonDelete,
      @NonNull MaterialCheckBox checkBox, @NonNull EzNumberPicker ezNumberPicker,
      @NonNull ImageView imageView, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewFinalPrice, @NonNull TextView textViewName,
      @NonNull TextView textViewOutOfStock, @NonNull TextView textViewPrice,
      @NonNull TextView textViewRemainingStock, @NonNull TextView textViewWeight,
      @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.checkBox = checkBox;
    this.ezNumberPicker = ezNumberPicker;
    this.imageView = imageView;
    this.textViewEmpty = textViewEmpty;
    this.textViewFinalPrice = textViewFinalPrice;
    this.textViewName = textViewName;
    this.textViewOutOfStock = textViewOutOfStock;
    this.textViewPrice = textViewPrice;
    this.textViewRemainingStock = textViewRemainingStock;
    this.textViewWeight = textViewWeight;
    this.viewOverlay = viewOverlay;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater uses it to build the row's LayoutParams but leaves the row
    // detached. With attachToParent false this suits RecyclerView, which attaches item views
    // itself.
    View root = inflater.inflate(R.layout.row_cart, parent, false);
    if (attachToParent) {
      // Runs only when attachment is requested; parent must then be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required view in a fixed order. The first null result from ViewBindings.findChildViewById leaves the
   * labelled block, and id still holds that view's ID. rootView must be a LinearLayout or the
   * final cast fails.
   */
  @NonNull
  public static RowCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonDelete;
      // findChildViewById returns null when the ID is absent, and casting null passes it through,
      // so the check below catches a missing view. A view of another class with this ID throws
      // ClassCastException here instead.
      ImageButton buttonDelete = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.checkBox;
      MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.ezNumberPicker;
      EzNumberPicker ezNumberPicker = (EzNumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (ezNumberPicker == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view_empty;
      TextView textViewEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.text_view_final_price;
      TextView textViewFinalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFinalPrice == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_out_of_stock;
      TextView textViewOutOfStock = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewOutOfStock == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      TextView textViewPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.text_view_remaining_stock;
      TextView textViewRemainingStock = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewRemainingStock == null) {
        break missingId;
      }

      id = R.id.textViewWeight;
      TextView textViewWeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewWeight == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // All twelve views are non-null here and are passed in the constructor's parameter order.
      return new RowCartBinding((LinearLayout) rootView, buttonDelete, checkBox, ezNumberPicker,
          imageView, textViewEmpty, textViewFinalPrice, textViewName, textViewOutOfStock,
          textViewPrice, textViewRemainingStock, textViewWeight, viewOverlay);
    }
    // For example, if the row lacks text_view_price, the first eight checks pass and id is
    // R.id.text_view_price, so the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

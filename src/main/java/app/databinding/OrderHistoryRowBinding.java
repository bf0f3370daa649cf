/*
 * Binds one order-history row layout to a holder that exposes its two action buttons, image,
 * detail link, text fields and empty-state overlay. Only the three-argument inflate is offered,
 * and it ends in bind. bind checks eleven child ids in order and stops at the first missing one
 * with an exception naming it. The text fields are named textX while their ids read text_view_x.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class OrderHistoryRowBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonBuyAgain;

  @NonNull
  public final Button buttonPayAgain;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView seeDetail;

  @NonNull
  public final TextView textDateTransaction;

  /**
   * Filled from the text_view_empty id.
   */
  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textItemName;

  @NonNull
  public final TextView textItemQuantity;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textStatus;

  /**
   * Typed as a plain View, so any widget with the id view_overlay_empty satisfies the lookup.
   */
  @NonNull
  public final View viewOverlayEmpty;

  private OrderHistoryRowBinding(@NonNull LinearLayout root, @NonNull Button buttonBuyAgain,
      @NonNull Button buttonPayAgain, @NonNull ImageView imageView, @NonNull TextView seeDetail,
      @NonNull TextView textDateTransaction, @NonNull TextView textEmpty,
      @NonNull TextView textItemName, @NonNull TextView textItemQuantity,
      @NonNull TextView textPrice, @NonNull TextView textStatus, @NonNull View viewOverlayEmpty) {
    this.root = root;
    this.buttonBuyAgain = buttonBuyAgain;
    this.buttonPayAgain = buttonPayAgain;
    this.imageView = imageView;
    this.seeDetail = seeDetail;
    this.textDateTransaction = textDateTransaction;
    this.textEmpty = textEmpty;
    this.textItemName = textItemName;
    this.textItemQuantity = textItemQuantity;
    this.textPrice = textPrice;
    this.textStatus = textStatus;
    this.viewOverlayEmpty = viewOverlayEmpty;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OrderHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the row itself comes back and takes its layout
    // parameters from parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_history_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first absent view, and later ids
    // are never searched.
    missingId: {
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

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.see_detail;
      TextView seeDetail = ViewBindings.findChildViewById(rootView, id);
      if (seeDetail == null) {
        break missingId;
      }

      // From here on the local names follow the ids (textViewDateTransaction), and they are passed
      // to fields without the View part (textDateTransaction).
      id = R.id.text_view_date_transaction;
      TextView textViewDateTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateTransaction == null) {
        break missingId;
      }

      id = R.id.text_view_empty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.text_view_item_name;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      id = R.id.text_view_item_quantity;
      TextView textViewItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemQuantity == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.text_view_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.view_overlay_empty;
      View viewOverlayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlayEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OrderHistoryRowBinding((LinearLayout) rootView, buttonBuyAgain, buttonPayAgain,
          imageView, seeDetail, textViewDateTransaction, textViewEmpty, textViewItemName,
          textViewItemQuantity, textViewPrice, textViewStatus, viewOverlayEmpty);
    }
    // Resolves the numeric id to its full resource name for the message. For example, a row
    // lacking button_pay_again reports that name, after button_buy_again was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

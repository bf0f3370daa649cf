/*
 * Holds the views of one buy-history list row: a LinearLayout root, an image, six text views and a
 * plain overlay View. Only the three-argument inflate exists, and it returns after bind. bind
 * resolves the eight children in order and fails with NullPointerException on the first one that
 * is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class RowBuyHistoryItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewAmount;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPriceDiscount;

  @NonNull
  public final TextView textViewWeight;

  /**
   * A plain View, so bind accepts any view class at view_overlay_empty.
   */
  @NonNull
  public final View viewOverlayEmpty;

  private RowBuyHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textViewAmount, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewName, @NonNull TextView textViewPrice,
      @NonNull TextView textViewPriceDiscount, @NonNull TextView textViewWeight,
      @NonNull View viewOverlayEmpty) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewAmount = textViewAmount;
    this.textViewEmpty = textViewEmpty;
    this.textViewName = textViewName;
    this.textViewPrice = textViewPrice;
    this.textViewPriceDiscount = textViewPriceDiscount;
    this.textViewWeight = textViewWeight;
    this.viewOverlayEmpty = viewOverlayEmpty;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no single-argument overload, callers always supply the parent and the attach flag.
   * Passing the parent with false gives the root matching layout params without adding it.
   */
  @NonNull
  public static RowBuyHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so the returned root is the row itself; when attaching is
    // requested, it happens through addView.
    View root = inflater.inflate(R.layout.row_buy_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBuyHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if both text_view_empty and text_view_weight are missing, text_view_empty is
    // checked first, so only it appears in the message.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view_amount;
      TextView textViewAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAmount == null) {
        break missingId;
      }

      id = R.id.text_view_empty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.text_view_price_discount;
      TextView textViewPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceDiscount == null) {
        break missingId;
      }

      id = R.id.text_view_weight;
      TextView textViewWeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeight == null) {
        break missingId;
      }

      id = R.id.view_overlay_empty;
      View viewOverlayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlayEmpty == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root must be a LinearLayout for the
      // cast to pass.
      return new RowBuyHistoryItemBinding((LinearLayout) rootView, imageView, textViewAmount,
          textViewEmpty, textViewName, textViewPrice, textViewPriceDiscount, textViewWeight,
          viewOverlayEmpty);
    }
    // The message uses the full resource name from getResourceName, so it reads as package:id/name
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a holder for one product card of the row_product_grid layout, either by inflating it or
 * from a view already inflated. inflate always inflates the row detached, adds it to the parent
 * only when asked, and then calls bind. bind looks up every child view, stops at the first missing
 * one with an exception, and only builds the holder when all were found. Once built, the fields
 * are final references to the views found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.util.ScaleImageView;

/**
 * Binds R.layout.row_product_grid, one product card of the product grids: image, name, weight,
 * prices, sold count, buy button and the out-of-stock overlay.
 */
public final class ProductGridItemBinding {
  private final FrameLayout rootView;
  public final CardView cardView;
  public final ScaleImageView squareImageView;
  public final TextView textViewBuy;
  public final TextView textViewCurrentPrice;
  public final TextView textViewDescription;
  public final TextView textViewDiscount;
  public final TextView textViewEmpty;
  public final TextView textViewItemSold;
  public final TextView textViewPrice;
  public final TextView textViewWeight;
  public final View viewOverlay;

  /**
   * Private, so every instance comes from bind after all eleven child views were found.
   */
  private ProductGridItemBinding(FrameLayout rootView, CardView cardView, ScaleImageView squareImageView, TextView textViewBuy, TextView textViewCurrentPrice, TextView textViewDescription, TextView textViewDiscount, TextView textViewEmpty, TextView textViewItemSold, TextView textViewPrice, TextView textViewWeight, View viewOverlay) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.squareImageView = squareImageView;
    this.textViewBuy = textViewBuy;
    this.textViewCurrentPrice = textViewCurrentPrice;
    this.textViewDescription = textViewDescription;
    this.textViewDiscount = textViewDiscount;
    this.textViewEmpty = textViewEmpty;
    this.textViewItemSold = textViewItemSold;
    this.textViewPrice = textViewPrice;
    this.textViewWeight = textViewWeight;
    this.viewOverlay = viewOverlay;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ProductGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the row's own root, which bind needs; with true,
    // inflate would return the parent instead. The parent is still passed so the root's layout
    // params are built for it.
    View root = inflater.inflate(R.layout.row_product_grid, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductGridItemBinding bind(View rootView) {
    // A missing view is reported by its resource name.
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null and breaks out of the
    // block, id holds exactly that view's id. Lookups run in field order, so with several views
    // missing only the earliest is reported, cardView before all the rest.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.squareImageView;
      ScaleImageView squareImageView = ViewBindings.findChildViewById(rootView, id);
      if (squareImageView == null) {
        break missingId;
      }

      id = R.id.textViewBuy;
      TextView textViewBuy = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuy == null) {
        break missingId;
      }

      id = R.id.textViewCurrentPrice;
      TextView textViewCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentPrice == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDiscount;
      TextView textViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscount == null) {
        break missingId;
      }

      // These ids use snake_case resource names while the fields stay camelCase; the error message
      // shows the resource name, not the field name.
      id = R.id.text_view_empty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.text_view_item_sold;
      TextView textViewItemSold = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemSold == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewWeight;
      TextView textViewWeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeight == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new ProductGridItemBinding((FrameLayout) rootView, cardView, squareImageView, textViewBuy, textViewCurrentPrice, textViewDescription, textViewDiscount, textViewEmpty, textViewItemSold, textViewPrice, textViewWeight, viewOverlay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

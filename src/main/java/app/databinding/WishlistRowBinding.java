/*
 * Gives typed access to one wishlist row under a LinearLayout root: add-to-cart and delete
 * buttons, a product image, name, price, current price, weight and empty texts, and two plain
 * views. inflate builds row_my_wishlist detached, adds it to the parent on request, and calls
 * bind. bind finds twelve children by id in order and returns the binding, or throws a
 * NullPointerException naming the first missing id. The constructor stores ten of the found
 * children; layout_button and layout_image must exist but are not kept in fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class WishlistRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonAddCart;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView currentPriceText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView weightText;

  /**
   * The child with id view, typed only as View.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewOverlay;

  private WishlistRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonAddCart, @NonNull ImageButton imageButtonDelete,
      @NonNull ImageView imageView, @NonNull RelativeLayout layoutButton,
      @NonNull RelativeLayout layoutImage, @NonNull TextView currentPriceText,
      @NonNull TextView emptyText, @NonNull TextView nameText, @NonNull TextView priceText,
      @NonNull TextView weightText, @NonNull View view, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.imageButtonAddCart = imageButtonAddCart;
    this.imageButtonDelete = imageButtonDelete;
    this.imageView = imageView;
    this.currentPriceText = currentPriceText;
    this.emptyText = emptyText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.weightText = weightText;
    this.view = view;
    this.viewOverlay = viewOverlay;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the inflater never attaches; a non-null parent still supplies layout
    // params, and the addView below does the attaching instead.
    View root = inflater.inflate(R.layout.row_my_wishlist, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. The cast runs only after all twelve lookups have passed, so a
   * missing child is reported before a wrong root type.
   */
  @NonNull
  public static WishlistRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each break lands on the throw with id set to the failed lookup. For example, for a row
    // lacking text_view_price, the first eight lookups pass and the message names text_view_price.
    missingId: {
      id = R.id.image_button_add_cart;
      ImageButton imageButtonAddCart = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAddCart == null) {
        break missingId;
      }

      id = R.id.image_button_delete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_button;
      RelativeLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layout_image;
      RelativeLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.text_view_current_price;
      TextView currentPriceText = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceText == null) {
        break missingId;
      }

      id = R.id.text_view_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.text_view_weight;
      TextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      return new WishlistRowBinding((LinearLayout) rootView, imageButtonAddCart, imageButtonDelete,
          imageView, layoutButton, layoutImage, currentPriceText, emptyText, nameText, priceText,
          weightText, view, viewOverlay);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

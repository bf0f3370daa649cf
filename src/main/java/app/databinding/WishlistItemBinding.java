/*
 * Binds a placeholder item whose root is a ShimmerFrameLayout, finding seven children by id and
 * keeping five of them as plain View fields. bind is the only way in: it checks the ids in a fixed
 * order and throws a NullPointerException naming the first absent one. Otherwise it builds the
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ui.EzeepasarWishlistView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class WishlistItemBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View whatsappButton;

  @NonNull
  public final View nameView;

  /**
   * Holds the view found under the viewNumberPicker id, typed only as View.
   */
  @NonNull
  public final View numberPicker;

  @NonNull
  public final View priceView;

  @NonNull
  public final View weightView;

  private WishlistItemBinding(@NonNull ShimmerFrameLayout rootView, @NonNull View whatsappButton,
      @NonNull LinearLayout layoutButtonRoot, @NonNull View nameView,
      @NonNull View numberPickerRoot, @NonNull View priceView,
      @NonNull EzeepasarWishlistView wishlistButtonRoot, @NonNull View weightView) {
    this.rootView = rootView;
    this.whatsappButton = whatsappButton;
    this.nameView = nameView;
    this.numberPicker = numberPickerRoot;
    this.priceView = priceView;
    this.weightView = weightView;
  }

  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ShimmerFrameLayout, because the constructor call casts it after every
   * lookup passes.
   */
  @NonNull
  public static WishlistItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Breaking out leaves id at the failed lookup. For example, if viewPrice is absent, the first
    // four lookups pass and the exception names viewPrice.
    missingId: {
      id = R.id.viewButtonWA;
      View viewButtonWA = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonWA == null) {
        break missingId;
      }

      id = R.id.viewLayoutButton;
      LinearLayout viewLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutButton == null) {
        break missingId;
      }

      View viewName;
      id = R.id.viewName;
      viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }
      // The binding_ locals are plain aliases of the found views, and they are what the
      // constructor receives.
      View binding_viewName = viewName;

      View viewNumberPickerRoot;
      id = R.id.viewNumberPicker;
      viewNumberPickerRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewNumberPickerRoot == null) {
        break missingId;
      }
      View binding_viewNumberPicker = viewNumberPickerRoot;

      View viewPrice;
      id = R.id.viewPrice;
      viewPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewPrice == null) {
        break missingId;
      }
      View binding_viewPrice = viewPrice;

      EzeepasarWishlistView viewButtonRoot;
      // This lookup is assigned to an EzeepasarWishlistView, so a child with this id of another
      // type throws ClassCastException here.
      id = R.id.viewVishList;
      viewButtonRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonRoot == null) {
        break missingId;
      }
      EzeepasarWishlistView binding_viewButton = viewButtonRoot;

      View viewWeight;
      id = R.id.viewWeight;
      viewWeight = ViewBindings.findChildViewById(rootView, id);
      if (viewWeight == null) {
        break missingId;
      }
      View binding_viewWeight = viewWeight;

      return new WishlistItemBinding((ShimmerFrameLayout) rootView, viewButtonWA,
          viewLayoutButton, binding_viewName, binding_viewNumberPicker, binding_viewPrice,
          binding_viewButton, binding_viewWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

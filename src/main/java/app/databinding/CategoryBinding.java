/*
 * View binding for the category layout. inflate creates the layout and hands its root to bind,
 * which looks up each required child by id and builds a holder of typed views. The lookups run in
 * a fixed order inside a labelled block, and the first missing view ends the block and raises an
 * exception naming that view's resource. A successful bind yields a holder exposing seven children
 * plus the LinearLayout returned by getRoot.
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
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.category.view.CategoryAndSubView;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import androidx.viewbinding.ViewBindings;

public final class CategoryBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CategoryAndSubView categoryView;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final ImageView sortImage;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final CategoryAndSubView subView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  /**
   * linearLayoutButton must be present for bind to succeed, but it is not stored, so no field
   * exposes it.
   */
  private CategoryBinding(@NonNull LinearLayout rootLayout,
      @NonNull CategoryAndSubView categoryView, @NonNull ImageView imageViewDownload,
      @NonNull ImageView imageViewSort, @NonNull LinearLayout linearLayoutButton,
      @NonNull RecyclerView recyclerViewProduct, @NonNull CategoryAndSubView subView,
      @NonNull TextView textViewTitle, @NonNull ToolbarEzeepasar toolbar) {
    this.rootLayout = rootLayout;
    this.categoryView = categoryView;
    this.downloadImage = imageViewDownload;
    this.sortImage = imageViewSort;
    this.productList = recyclerViewProduct;
    this.subView = subView;
    this.titleText = textViewTitle;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not turned into params for
    // any container; the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated root rather than the parent, and
    // that root is what bind must receive. The parent is still passed so the root gets layout
    // params built for it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.category_view;
      CategoryAndSubView categoryView = (CategoryAndSubView) ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.image_view_download;
      ImageView imageViewDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewDownload == null) {
        break missingId;
      }

      id = R.id.image_view_sort;
      ImageView imageViewSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewSort == null) {
        break missingId;
      }

      id = R.id.linear_layout_button;
      LinearLayout linearLayoutButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_product;
      RecyclerView recyclerViewProduct = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProduct == null) {
        break missingId;
      }

      id = R.id.sub_view;
      CategoryAndSubView subView = (CategoryAndSubView) ViewBindings.findChildViewById(rootView, id);
      if (subView == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = (ToolbarEzeepasar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CategoryBinding((LinearLayout) rootView, categoryView, imageViewDownload,
          imageViewSort, linearLayoutButton, recyclerViewProduct, subView, textViewTitle, toolbar);
    }
    // getResourceName gives the full resource name of that id, such as package:id/toolbar, and
    // this name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for a product list screen: inflate loads R.layout.activity_product_list and passes
 * the root to bind, which resolves seven children in a fixed order and stops at the first missing
 * one. The constructor keeps the download button, sort icon, product list, title and toolbar as
 * fields. The download image and the button row are required by bind but not stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityProductListBinding {
  private final LinearLayout rootView;

  public final LinearLayout buttonDownload;

  public final ImageView imageViewSort;

  public final RecyclerView recyclerViewProduct;

  public final TextView textViewTitle;

  public final ToolbarEzeepasar toolbar;

  private ActivityProductListBinding(LinearLayout rootView, LinearLayout buttonDownload,
      ImageView imageViewDownload, ImageView imageViewSort, LinearLayout linearLayoutButton,
      RecyclerView recyclerViewProduct, TextView textViewTitle, ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.imageViewSort = imageViewSort;
    this.recyclerViewProduct = recyclerViewProduct;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityProductListBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityProductListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here and done by hand, so bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches below the root, not the root itself, so each id must belong to a
   * descendant.
   */
  public static ActivityProductListBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_download;
      LinearLayout buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      // Checked even though the constructor does not keep it; the layout must still contain this
      // view.
      id = R.id.image_view_download;
      ImageView imageViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDownload == null) {
        break missingId;
      }

      id = R.id.image_view_sort;
      ImageView imageViewSort = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSort == null) {
        break missingId;
      }

      id = R.id.linear_layout_button;
      LinearLayout linearLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_product;
      RecyclerView recyclerViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProduct == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityProductListBinding((LinearLayout) rootView, buttonDownload,
          imageViewDownload, imageViewSort, linearLayoutButton, recyclerViewProduct, textViewTitle,
          toolbar);
    }
    // e.g. a layout without R.id.image_view_sort fails here naming that id, even if later ids are
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a category cell layout with an image, a bordered container and a name text. The single
 * inflate overload creates the layout and calls bind. bind resolves three ids in order and either
 * builds the binding around the LinearLayout root or throws a NullPointerException naming the
 * first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class ColumnCategoryBinding {
  private final LinearLayout rootView;

  public final ImageView imageView;

  public final LinearLayout layoutBorder;

  public final TextView textViewName;

  private ColumnCategoryBinding(LinearLayout rootView, ImageView imageView,
      LinearLayout layoutBorder, TextView textViewName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutBorder = layoutBorder;
    this.textViewName = textViewName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ColumnCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the cell root. When attachToParent is true it is
    // added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.column_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ColumnCategoryBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so a layout missing both image_view and text_view_name reports image_view.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_border;
      LinearLayout layoutBorder = ViewBindings.findChildViewById(rootView, id);
      if (layoutBorder == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      return new ColumnCategoryBinding((LinearLayout) rootView, imageView, layoutBorder,
          textViewName);
    }
    // Converts the failing int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

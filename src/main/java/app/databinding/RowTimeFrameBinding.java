/*
 * Binds a time-slot row made of an image, a linear container and a time text inside a
 * RelativeLayout root. bind resolves the three ids in order and throws a NullPointerException
 * naming the first missing one; otherwise it builds the binding. Only the three-argument inflate
 * is offered, so callers pass a parent and an attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class RowTimeFrameBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView;

  public final LinearLayout linearLayout;

  public final TextView textViewTime;

  private RowTimeFrameBinding(RelativeLayout rootView, ImageView imageView,
      LinearLayout linearLayout, RelativeLayout root,
      TextView textViewTime) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.textViewTime = textViewTime;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RowTimeFrameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row root; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.row_time_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTimeFrameBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // This cast runs after the first two lookups succeed and before text_view_time is checked. A
      // root of another type therefore throws a ClassCastException instead of a missing-view error
      // for that id.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.text_view_time;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      return new RowTimeFrameBinding((RelativeLayout) rootView, imageView, linearLayout, root,
          textViewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for a RelativeLayout holding a RecyclerView, a shimmer placeholder and an error
 * view: inflate loads R.layout.category_and_sub_view and bind checks the three children in order.
 * The shimmer child is wrapped in a LinearLayoutBinding of its own, and the binding keeps no
 * reference to the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyvidex.ezcustomview.simpleerrorview.SimpleErrorView;
import com.telvilor.main.R;

public final class CategoryAndSubViewBinding {
  public final RecyclerView recyclerView;

  public final LinearLayoutBinding shimmerLayout;

  public final SimpleErrorView simpleErrorView;

  private CategoryAndSubViewBinding(RelativeLayout rootView, RecyclerView recyclerView,
      LinearLayoutBinding shimmerLayout, SimpleErrorView simpleErrorView) {
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.simpleErrorView = simpleErrorView;
  }

  public static CategoryAndSubViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so bind receives the layout root; attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.category_and_sub_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CategoryAndSubViewBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shimmer;
      // Found as a plain View so a missing shimmer is reported under this id; whatever
      // LinearLayoutBinding.bind throws propagates from the next line.
      View shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }
      LinearLayoutBinding shimmerLayout = LinearLayoutBinding.bind(shimmer);

      id = R.id.simple_error_view;
      SimpleErrorView simpleErrorView = ViewBindings.findChildViewById(rootView, id);
      if (simpleErrorView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout although the constructor discards it.
      return new CategoryAndSubViewBinding((RelativeLayout) rootView, recyclerView, shimmerLayout,
          simpleErrorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

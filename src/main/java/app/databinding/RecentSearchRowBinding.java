/*
 * Binds a recent-search row layout, exposing the delete icon and the name text. inflate creates
 * the row, optionally attaches it to parent, and passes it to bind. bind resolves the children in
 * order and casts the root to ConstraintLayout, throwing if any child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

/**
 * RECENT SEARCH ROW BINDING
 *
 *
 */
public final class RecentSearchRowBinding {
    private final ConstraintLayout rootView;

  public final ImageView imageViewDelete;
  public final TextView textViewName;

  // imageView is looked up and required but not kept
  private RecentSearchRowBinding(ConstraintLayout rootView, ImageView imageView, ImageView imageViewDelete, TextView textViewName) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.textViewName = textViewName;
  }

    public ConstraintLayout getRoot() {
    return this.rootView;
  }

    public static RecentSearchRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and only added by addView when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.row_recent_seach_ezeepasar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

    public static RecentSearchRowBinding bind(View rootView) {
    // missingId always holds the id of the view being looked up, so the thrown message names the
    // first absent one. For example, it names image_view_delete if only image_view is found.
    int missingId = R.id.image_view;
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view);
    if (imageView != null) {
      missingId = R.id.image_view_delete;
      ImageView imageViewDelete = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_delete);
      if (imageViewDelete != null) {
        missingId = R.id.text_view_name;
        TextView textViewName = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_name);
        if (textViewName != null) {
          return new RecentSearchRowBinding((ConstraintLayout) rootView, imageView, imageViewDelete, textViewName);
        }
      }
    }

    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

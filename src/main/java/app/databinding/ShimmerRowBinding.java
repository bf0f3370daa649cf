/*
 * Binds an existing placeholder row whose LinearLayout root holds four ShimmerFrameLayout children
 * and four plain views. There is no inflate, so callers pass in a view they already have. bind
 * checks all eight ids in order and throws a NullPointerException naming the first one it cannot
 * find. The binding keeps only the four plain views plus the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerRowBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the child with id view; secondView, thirdView and fourthView hold view1, view2 and view3
   * in turn.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  @NonNull
  public final View fourthView;

  private ShimmerRowBinding(@NonNull LinearLayout rootView,
      @NonNull ShimmerFrameLayout imageButtonDelete, @NonNull ShimmerFrameLayout imageButtonDelete1,
      @NonNull ShimmerFrameLayout imageButtonDelete2, @NonNull ShimmerFrameLayout imageButtonDelete3,
      @NonNull View firstView, @NonNull View secondView, @NonNull View thirdView,
      @NonNull View fourthView) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, since it is cast once all eight lookups have passed.
   */
  @NonNull
  public static ShimmerRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The four ShimmerFrameLayout lookups come first. A row missing image_button_delete2 therefore
    // fails there, naming that id, before any plain view is searched.
    missingId: {
      id = R.id.image_button_delete;
      ShimmerFrameLayout imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.image_button_delete1;
      ShimmerFrameLayout imageButtonDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete1 == null) {
        break missingId;
      }

      id = R.id.image_button_delete2;
      ShimmerFrameLayout imageButtonDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete2 == null) {
        break missingId;
      }

      id = R.id.image_button_delete3;
      ShimmerFrameLayout imageButtonDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete3 == null) {
        break missingId;
      }

      id = R.id.view;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.view1;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.view2;
      View thirdView = ViewBindings.findChildViewById(rootView, id);
      if (thirdView == null) {
        break missingId;
      }

      id = R.id.view3;
      View fourthView = ViewBindings.findChildViewById(rootView, id);
      if (fourthView == null) {
        break missingId;
      }

      return new ShimmerRowBinding((LinearLayout) rootView, imageButtonDelete, imageButtonDelete1,
          imageButtonDelete2, imageButtonDelete3, firstView, secondView, thirdView, fourthView);
    }
    // The id here is whichever lookup broke out of the block above, turned into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

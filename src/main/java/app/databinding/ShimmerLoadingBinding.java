/*
 * Wraps a layout whose root is a ShimmerFrameLayout and that has no child views to look up. bind
 * checks for null and then casts the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLoadingBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private ShimmerLoadingBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerLoadingBinding bind(@NonNull View rootView) {
    // Fails with a named NullPointerException before the cast. A root of another class throws
    // ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShimmerLoadingBinding((ShimmerFrameLayout) rootView);
  }
}

/*
 * Wraps a layout with no child views to bind. bind throws NullPointerException("rootView") for a
 * null view and otherwise casts it to LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class SingleRootBinding {
  private final LinearLayout rootView;

  private SingleRootBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleRootBinding((LinearLayout) rootView);
  }
}

/*
 * Wraps a view already known to be a LinearLayout, with no children to look up, and exposes it
 * through getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class RootLinearLayoutBinding {
  @NonNull
  private final LinearLayout root;

  private RootLinearLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RootLinearLayoutBinding bind(@NonNull View rootView) {
    // A null argument fails with the message rootView; a view that isn't a LinearLayout fails at
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootLinearLayoutBinding((LinearLayout) rootView);
  }
}

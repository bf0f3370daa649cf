/*
 * Binds a LinearLayout root with no looked-up children. A null rootView throws
 * NullPointerException with the message "rootView", and any other root type fails the cast with
 * ClassCastException.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class SingleRootLinearBinding {
  private final LinearLayout rootView;

  private SingleRootLinearBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleRootLinearBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleRootLinearBinding((LinearLayout) rootView);
  }
}

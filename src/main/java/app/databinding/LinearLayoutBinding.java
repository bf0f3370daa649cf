/*
 * Wraps a view that must be a LinearLayout and returns it through getRoot. bind rejects null with
 * a NullPointerException and any other view type with a ClassCastException.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

public final class LinearLayoutBinding {
  private final LinearLayout rootView;
  
  private LinearLayoutBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }
  
  public static LinearLayoutBinding bind(View rootView) {
    if (rootView != null)
      return new LinearLayoutBinding((LinearLayout)rootView); 
    throw new NullPointerException("rootView");
  }
  
  public LinearLayout getRoot() {
    return this.rootView;
  }
}

/*
 * Declares the base binding for a layout with one shopping button and a visible flag; the flag is
 * read through getVisible and set by the subclass's setVisible.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class ShoppingNowBinding extends ViewDataBinding {
  public final Button buttonShoppingNow;

  protected boolean visible;

  protected ShoppingNowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonShoppingNow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonShoppingNow = buttonShoppingNow;
  }

  public boolean getVisible() {
    return visible;
  }

  public abstract void setVisible(boolean visible);
}

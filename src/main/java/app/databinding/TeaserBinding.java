/*
 * Abstract data binding for a teaser row that keeps the name text view and a bindable Teaser,
 * whose name TeaserBindingImpl writes into nameText.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.model.Teaser;

public abstract class TeaserBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @Bindable
  protected Teaser teaser;

  protected TeaserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textViewName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = textViewName;
  }
}

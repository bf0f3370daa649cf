/*
 * Abstract data-binding base for a layout with an error view, a RecyclerView and a
 * SwipeRefreshLayout. Its constructor accepts those views but keeps none of them, and subclasses
 * supply setPresenter for a CardListViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.loyalty.cards.CardListViewModel;
import com.telvilor.main.ui.LayoutError;

public abstract class ErrorRefreshBinding extends ViewDataBinding {
  protected ErrorRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutError layoutError, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable CardListViewModel presenter);
}

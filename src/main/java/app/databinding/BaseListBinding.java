/*
 * Base for list-screen data bindings; only the component, root and count of observed fields reach
 * ViewDataBinding, while the error, list and refresh views pass through unused here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilor.main.ui.LayoutError;

public abstract class BaseListBinding extends ViewDataBinding {
  protected BaseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutError layoutError, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

/*
 * Abstract data binding for the wishlist screen layout. It holds the toolbar, the list, the
 * empty-state layout, the action button and a nested shimmer binding, all passed in by the
 * constructor. The static inflate methods build it through ViewDataBinding.inflateInternal with
 * the default binding component and no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import account2.WishlistViewModel;

public abstract class WishlistActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested ShimmerRowBinding rather than a view, so the placeholder's own children are reached
   * through it.
   */
  @NonNull
  public final ShimmerRowBinding loadingShimmer;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  protected WishlistViewModel mViewModel;

  protected WishlistActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, LinearLayout layoutEmpty, RecyclerView recyclerView,
      ShimmerRowBinding loadingShimmer, TextView messageView, ToolbarEzeepasar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.loadingShimmer = loadingShimmer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static WishlistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WishlistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the layout without a parent and leaves it unattached; the
    // caller must add the root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_myl_list_wishlist, null, false, component);
  }
}

/*
 * Gives typed access to the views of the order-history layout: a buy-now button, empty-state,
 * filter and shimmer containers, a progress bar, a list and a toolbar. The inflate overloads
 * create the layout and pass its root to bind. bind looks up nine ids in a fixed order and builds
 * the object only when all are found. The first absent id stops the search and is reported by
 * resource name in a NullPointerException. The root must be a CoordinatorLayout for the final cast
 * to succeed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import androidx.viewbinding.ViewBindings;

public final class ActivityHistoryOrderBinding {
  /**
   * Exposed only through getRoot; its type must match the layout's top element because bind casts
   * to it.
   */
  private final CoordinatorLayout rootView;

  public final Button buttonBuyNow;

  public final LinearLayout layoutEmpty;

  public final LinearLayout layoutEmptyFilter;

  public final LinearLayout layoutFilter;

  public final LinearLayout layoutShimmer;

  public final ContentLoadingProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final ToolbarEzeepasar toolbar;

  private ActivityHistoryOrderBinding(CoordinatorLayout rootView,
      Button buttonBuyNow, LinearLayout layoutEmpty,
      LinearLayout layoutEmptyFilter, LinearLayout layoutFilter,
      LinearLayout layoutShimmer, ContentLoadingProgressBar progressBar,
      RecyclerView recyclerView, TextView textViewTitle,
      ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonBuyNow = buttonBuyNow;
    this.layoutEmpty = layoutEmpty;
    this.layoutEmptyFilter = layoutEmptyFilter;
    this.layoutFilter = layoutFilter;
    this.layoutShimmer = layoutShimmer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityHistoryOrderBinding inflate(LayoutInflater inflater) {
    // A null parent with false returns a detached root, and the inflater supplies no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  public static ActivityHistoryOrderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root rather than the parent,
    // which bind needs. Attaching is done by hand below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_history_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHistoryOrderBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so with both button_buy_now and toolbar absent the message
      // names button_buy_now.
      id = R.id.button_buy_now;
      Button buttonBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyNow == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_empty_filter;
      LinearLayout layoutEmptyFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyFilter == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      LinearLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_shimmer;
      LinearLayout layoutShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutShimmer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null views.
      return new ActivityHistoryOrderBinding((CoordinatorLayout) rootView, buttonBuyNow,
          layoutEmpty, layoutEmptyFilter, layoutFilter, layoutShimmer, progressBar, recyclerView,
          textViewTitle, toolbar);
    }
    // id still holds the lookup that failed, e.g. R.id.progress_bar when the first five were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

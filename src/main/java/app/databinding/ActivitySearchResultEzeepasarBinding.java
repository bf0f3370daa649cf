/*
 * Declares the data-binding class for the search-result layout: typed, non-null view fields plus
 * two layout variables, a SearchResultViewModel and a ProductAdapter.ProductClickListener. The
 * class is abstract, so a concrete subclass implements setViewModel. The static inflate methods
 * obtain an instance through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.productlist.ProductAdapter;
import app.search.viewmodel.SearchResultViewModel;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

public abstract class ActivitySearchResultEzeepasarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutFilter;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final LinearLayout layoutSort;

  @NonNull
  public final RecyclerView recyclerCategories;

  @NonNull
  public final RecyclerView recyclerResults;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  protected SearchResultViewModel mViewModel;

  protected ProductAdapter.ProductClickListener mListener;

  /**
   * The parameter order differs from the field order: the two RecyclerViews come before
   * layoutSort, so callers must follow this signature, not the field list. _localFieldCount goes
   * to ViewDataBinding and sizes its set of observed local fields.
   */
  protected ActivitySearchResultEzeepasarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutCategory, LinearLayout layoutEmpty,
      LinearLayout layoutFilter, LinearLayout layoutList, RecyclerView recyclerCategories,
      RecyclerView recyclerResults, LinearLayout layoutSort, TextView textViewEmpty,
      ToolbarEzeepasar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCategory = layoutCategory;
    this.layoutEmpty = layoutEmpty;
    this.layoutFilter = layoutFilter;
    this.layoutList = layoutList;
    this.recyclerCategories = recyclerCategories;
    this.recyclerResults = recyclerResults;
    this.layoutSort = layoutSort;
    this.textViewEmpty = textViewEmpty;
    this.toolbar = toolbar;
  }

  public SearchResultViewModel getViewModel() {
    // Returns mViewModel, which stays null until a subclass assigns it.
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable SearchResultViewModel viewModel);

  /** The layout's listener variable for product taps. */
  public void setListener(@Nullable ProductAdapter.ProductClickListener listener) {
    // Only assigns the field; nothing in this method requests a rebind.
    this.mListener = listener;
  }

  @NonNull
  public static ActivitySearchResultEzeepasarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default component from DataBindingUtil, which is null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchResultEzeepasarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned binding's root is not added to
    // any container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_result_ezeepasar, null, false, component);
  }
}

/*
 * Binds the search result layout to a SearchResultViewModel. Five LiveData values from the view
 * model are observed, and each change is recorded as a bit in mDirtyFlags. executeBindings takes
 * and clears those bits, reads only the values their masks select, and applies visibility and
 * suggestion text to the matching views. Bit 0x20 marks a new view model and 0x40 a full
 * invalidation; both lie inside every mask, so either one rebinds everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import product.Product;
import app.search.viewmodel.SearchResultViewModel;

import java.util.ArrayList;

public class SearchBinding extends ActivitySearchResultEzeepasarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids that have no binding expression to their slots in the bindings array; toolbar
   * and the two recycler views take slots 8 to 10.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.recycler_view_search, 9);
    sViewsWithIds.put(R.id.recycler_view_reccomendation, 10);
  }
  // views
  private final ConstraintLayout rootLayout;

  /**
   * Bits: 0x1 keyword, 0x2 the getSuggestionAvailable value, 0x4 the products list, 0x8 the
   * getSuggestions value, 0x10 loading, 0x20 a new view model, 0x40 invalidateAll. The field
   * starts with all bits set, and the constructor's invalidateAll replaces that with 0x40.
   */
  private long mDirtyFlags = -1L;

  public SearchBinding(@Nullable DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an 11-slot array; slots 8 to 10 come from sViewsWithIds and the rest from
    // the layout itself.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 is the number of observed LiveData fields, which are registered under local ids 0 to 4.
    super(bindingComponent, root, 5
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[2]
        , (RecyclerView) bindings[10]
        , (RecyclerView) bindings[9]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[3]
        , (ToolbarEzeepasar) bindings[8]
        );
    this.layoutFilter.setTag(null);
    this.layoutSort.setTag(null);
    this.layoutCategory.setTag(null);
    this.layoutList.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Slot 7 may be empty; when it is present it is bound with SingleRootBinding, and the result
    // is not kept.
    if (bindings[7] != null) {
      SingleRootBinding.bind((View) bindings[7]);
    }
    this.layoutEmpty.setTag(null);
    this.textViewEmpty.setTag(null);

    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id given to updateLiveDataRegistration in executeBindings; case 1
    // receives the getSuggestionAvailable value and case 3 the getSuggestions value.
    switch (localFieldId) {
      case 0 :
        return onChangeKeyword((LiveData<String>) object, fieldId);
      case 1 :
        return onChangeSuggestionCount((LiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeSuggestionList((LiveData<ArrayList<Product>>) object, fieldId);
      case 3 :
        return onChangeQuery((LiveData<String>) object, fieldId);
      case 4 :
        return onChangeLoading((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeKeyword(LiveData<String> ViewModelKeyword, int fieldId) {
    // Only fieldId 0, a change of the whole value, marks the bit; any other id returns false and
    // schedules nothing.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSuggestionCount(LiveData<Boolean> ViewModelSuggestionCount, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSuggestionList(LiveData<ArrayList<Product>> ViewModelSuggestionList, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeQuery(LiveData<String> ViewModelQuery, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable SearchResultViewModel ViewModel) {
    // mViewModel is declared in the parent binding; bit 0x20 makes every mask in executeBindings
    // match, so all five LiveData are read and registered again on the next pass.
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are taken and cleared under the lock, so a change that arrives during binding sets
    // fresh bits and is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SearchResultViewModel viewModel = this.mViewModel;
    String suggestionText = null;
    int filterVisibility = 0;
    int categoryVisibility = 0;
    int listVisibility = 0;

    // Each block recomputes a value only when its mask matches, and the apply step below uses the
    // same mask, so the zero defaults are never applied alone. Example: a keyword change gives
    // 0x1; 0x1 & 0x69 is nonzero, so the text is rebuilt, while 0x62, 0x64 and 0x70 miss and no
    // visibility changes.
    if ((dirtyFlags & 0x7fL) != 0) {
      if ((dirtyFlags & 0x69L) != 0) {
        LiveData<String> viewModelKeyword = null;
        LiveData<String> viewModelQuery = null;
        if (viewModel != null) {
          // read viewModel.keyword
          viewModelKeyword = viewModel.getKeyword();
          // read viewModel.suggestions
          viewModelQuery = viewModel.getSuggestions();
        }
        // With a null view model these calls pass null, which drops the previous observation.
        updateLiveDataRegistration(0, viewModelKeyword);
        updateLiveDataRegistration(3, viewModelQuery);

        String keyword = viewModelKeyword != null ? viewModelKeyword.getValue() : null;
        String query = viewModelQuery != null ? viewModelQuery.getValue() : null;

        // read @string/search_suggesstion
        suggestionText = textViewEmpty.getResources().getString(R.string.search_suggesstion, query, keyword);
      }
      long suggestionFlags = dirtyFlags & 0x62L;
      if (suggestionFlags != 0) {
        LiveData<Boolean> viewModelSuggestionVisible = null;
        if (viewModel != null) {
          // read viewModel.suggestionVisible
          viewModelSuggestionVisible = viewModel.getSuggestionAvailable();
        }
        updateLiveDataRegistration(1, viewModelSuggestionVisible);

        // safeUnbox turns a missing or null value into false, which makes layoutFilter and
        // layoutSort GONE.
        boolean suggestionVisible = ViewDataBinding.safeUnbox(
            viewModelSuggestionVisible != null ? viewModelSuggestionVisible.getValue() : null);
        if (suggestionFlags != 0) {
          dirtyFlags |= suggestionVisible ? 1024L : 512L;
        }
        filterVisibility = suggestionVisible ? View.VISIBLE : View.GONE;
      }
      long suggestionListFlags = dirtyFlags & 0x64L;
      if (suggestionListFlags != 0) {
        LiveData<ArrayList<Product>> viewModelSuggestionList = null;
        if (viewModel != null) {
          // read viewModel.suggestionList
          viewModelSuggestionList = viewModel.getProducts();
        }
        updateLiveDataRegistration(2, viewModelSuggestionList);

        ArrayList<Product> suggestionList = viewModelSuggestionList != null ? viewModelSuggestionList.getValue() : null;
        // read viewModel.suggestionList.size() > 0
        boolean hasSuggestions = (suggestionList != null ? suggestionList.size() : 0) > 0;
        if (suggestionListFlags != 0) {
          dirtyFlags |= hasSuggestions ? 4096L : 2048L;
        }
        categoryVisibility = hasSuggestions ? View.VISIBLE : View.GONE;
      }
      long loadingFlags = dirtyFlags & 0x70L;
      if (loadingFlags != 0) {
        LiveData<Boolean> viewModelLoading = null;
        if (viewModel != null) {
          // read viewModel.loading
          viewModelLoading = viewModel.getLoading();
        }
        updateLiveDataRegistration(4, viewModelLoading);

        boolean loading = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
        if (loadingFlags != 0) {
          dirtyFlags |= loading ? 256L : 128L;
        }
        listVisibility = loading ? View.VISIBLE : View.GONE;
      }
    }
    if ((dirtyFlags & 0x62L) != 0) {

      this.layoutFilter.setVisibility(filterVisibility);
      this.layoutSort.setVisibility(filterVisibility);
    }
    if ((dirtyFlags & 0x64L) != 0) {

      this.layoutCategory.setVisibility(categoryVisibility);
    }
    if ((dirtyFlags & 0x70L) != 0) {

      this.layoutList.setVisibility(listVisibility);
    }
    if ((dirtyFlags & 0x69L) != 0) {

      TextViewBindingAdapter.setText(this.textViewEmpty, suggestionText);
    }
  }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // A null argument is also accepted and clears the view model; variableId is never checked.
        if (variable == null || variable instanceof SearchResultViewModel) {
            setViewModel((SearchResultViewModel) variable);
            return true;
        }
        return false;
    }
}

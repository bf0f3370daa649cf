/*
 * Declares the views and variables of the search layout's data binding: seven views, a
 * SearchViewModel and a click listener, kept in fields for a concrete subclass. The subclass must
 * implement setViewModel. inflate creates the layout through ViewDataBinding.inflateInternal and
 * casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.viewmodel.SearchViewModel;
import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public abstract class SearchEzeepasarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RecyclerView searchResults;
    @NonNull
    public final SmoothProgressBar progressBar;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ToolbarEzeepasar toolbar;
    protected SearchViewModel mViewModel;
    protected View.OnClickListener mListener;

    /**
     * Passes the component, root and local field count to ViewDataBinding and keeps the view
     * references. The count sets how many observable slots a subclass can register.
     */
    protected SearchEzeepasarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, RelativeLayout relativeLayout, RecyclerView recyclerView, RecyclerView searchResults, SmoothProgressBar progressBar, TextView textView, ToolbarEzeepasar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.recyclerView = recyclerView;
        this.searchResults = searchResults;
        this.progressBar = progressBar;
        this.textView = textView;
        this.toolbar = toolbar;
    }

    public SearchViewModel getViewModel() {
      return mViewModel;
    }

    public abstract void setViewModel(@Nullable SearchViewModel viewModel);

    /** The layout's click listener variable. */
    public void setListener(@Nullable View.OnClickListener listener) {
        // Only stores the listener; it raises no dirty flag and requests no rebind.
        this.mListener = listener;
    }

    public static SearchEzeepasarBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent set on DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchEzeepasarBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attachment, then casts; a binding of another class for
        // this layout throws ClassCastException.
        return (SearchEzeepasarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_ezeepasar, null, false, component);
    }
}

/*
 * Abstract data-binding base that holds a bindable SuccessJoinMembershipViewModel and exposes only
 * textView of the three views its constructor receives; a concrete subclass implements
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.util.ScaleImageView;

import app.viewmodel.SuccessJoinMembershipViewModel;

public abstract class ProductImageBinding extends ViewDataBinding {
    /**
     * Read back unchanged by getViewModel, so it is null until assigned.
     */
    @Bindable
    protected SuccessJoinMembershipViewModel viewModel;

    @NonNull
    public final TextView textView;

    /**
     * button and imageView are received but not stored.
     */
    protected ProductImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button button, ScaleImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public SuccessJoinMembershipViewModel getViewModel() {
      return viewModel;
    }

    public abstract void setViewModel(@Nullable SuccessJoinMembershipViewModel viewModel);
}

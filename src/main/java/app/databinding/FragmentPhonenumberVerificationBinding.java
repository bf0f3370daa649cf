/*
 * Abstract base for a data-binding layout tied to a LoginViewModel. It holds the bindable
 * viewModel variable and two of the layout's views, while a concrete subclass implements
 * setViewModel. Of the eight views handed to the constructor, only button and textView are kept.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import me.philio.pinentry.PinEntryView;

import app.registration.LoginViewModel;

public abstract class FragmentPhonenumberVerificationBinding extends ViewDataBinding {
    /**
     * getViewModel returns this field unchanged, so it is null until something assigns it.
     */
    @Bindable
    protected LoginViewModel viewModel;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView textView;

    /**
     * Passes the first three arguments straight to ViewDataBinding before storing the two view
     * fields.
     */
    protected FragmentPhonenumberVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               AppBarLayout appBarLayout, Button button_ok, Button button,
                               Button button_retry, PinEntryView pinEntryView,
                               TextView text_information, TextView textView,
                               Toolbar toolbar_top_bar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.textView = textView;
    }

    public LoginViewModel getViewModel() {
      return viewModel;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}

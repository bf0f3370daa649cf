/*
 * Abstract base for the contact form's binding, built on ViewDataBinding. It holds non-null
 * references to the form's inputs, its submit and cancel buttons, its title, subtitle and footer
 * texts, and its toolbar, plus a slot for a HowToContactUsViewModel. Instances come from inflate,
 * which asks ViewDataBinding.inflateInternal to build the concrete binding for the
 * activity_how_to_contact_us layout. setViewModel is abstract, so storing the model is left to
 * that concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.textfield.TextInputEditText;

import home.viewmodel.HowToContactUsViewModel;

public abstract class HowToContactUsBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView autoCompleteNecessity;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextMessage;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextPhone;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewFooter;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  /**
   * Protected so the implementing subclass can assign it. getViewModel only reads it back, so it
   * stays null until something assigns it.
   */
  protected HowToContactUsViewModel mViewModel;

  protected HowToContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView autoCompleteNecessity, Button buttonSubmit, Button buttonCancel,
      TextInputEditText editTextEmail, TextInputEditText editTextMessage, TextInputEditText editTextName,
      TextInputEditText editTextPhone, LinearLayout linearLayout2, LinearLayout linearLayout3,
      RelativeLayout relativeLayout, TextView textView, TextView textViewTitle, TextView textView1,
      TextView textView2, TextView textView5, TextView textViewSubtitle, TextView textView6,
      TextView textView7, TextView textViewFooter, ToolbarEzeepasar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCompleteNecessity = autoCompleteNecessity;
    this.buttonSubmit = buttonSubmit;
    this.buttonCancel = buttonCancel;
    this.editTextEmail = editTextEmail;
    this.editTextMessage = editTextMessage;
    this.editTextName = editTextName;
    this.editTextPhone = editTextPhone;
    this.textViewTitle = textViewTitle;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewFooter = textViewFooter;
    this.toolbar = toolbar;
  }

  public HowToContactUsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HowToContactUsViewModel viewModel);

  @NonNull
  public static HowToContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HowToContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and attachToParent false, so the returned binding's root is
    // detached and gets no container layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_how_to_contact_us, null,
        false, component);
  }
}

/*
 * Declares the abstract data-binding base for a form with four text inputs whose view model is an
 * AccountViewModel. A subclass implements setViewModel. The view model is exposed through
 * getViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.registration.viewmodel.AccountViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFormBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText editText1;

  @NonNull
  public final TextInputEditText editText2;

  @NonNull
  public final TextInputEditText editText3;

  @NonNull
  public final TextInputEditText editText4;

  /**
   * Holds the view model set through the subclass's setViewModel; null until it is set.
   */
  protected AccountViewModel viewModel;

  protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonNext, TextInputEditText editText1, TextInputEditText editText2,
      TextInputEditText editText3, TextInputEditText editText4, TextInputLayout textInputLayout) {
    // Root, binding component and observed-field count go to ViewDataBinding; only the four edit
    // texts are kept as fields here.
    super(_bindingComponent, _root, _localFieldCount);
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
  }

  public AccountViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Implemented by the concrete subclass, which decides how the new view model reaches the bound
   * views.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);
}

/*
 * Declares the abstract data-binding base for the confirmation dialog layout. It holds four typed
 * views and an ActionSheetFragment as its view model. A concrete subclass supplies setViewModel.
 * Both inflate overloads go through ViewDataBinding.inflateInternal with no parent and no attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.dialog.ActionSheetFragment;

import com.telvilor.main.R;

public abstract class DialogEzeepasarConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewSecondaryLabel;

  @NonNull
  public final Button buttonPrimary;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Read by getViewModel; only setViewModel in a subclass is expected to assign it.
   */
  protected ActionSheetFragment mViewModel;

  protected DialogEzeepasarConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textViewSecondaryLabel, Button buttonPrimary,
      TextView textViewMessage, TextView textViewTitle) {
    // The binding component, root and local field count are passed straight to ViewDataBinding,
    // which owns the root and any observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewSecondaryLabel = textViewSecondaryLabel;
    this.buttonPrimary = buttonPrimary;
    this.textViewMessage = textViewMessage;
    this.textViewTitle = textViewTitle;
  }

  /** The secondary label, which the sheet also uses as its secondary button. */
  @NonNull
  public TextView getButtonSecondary() {
    // Returns the same TextView object as the textViewSecondaryLabel field, not a separate view.
    return textViewSecondaryLabel;
  }

  public ActionSheetFragment getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract, so the concrete subclass decides how assigning the fragment updates the bound views.
   */
  public abstract void setViewModel(@Nullable ActionSheetFragment viewModel);

  @NonNull
  public static DialogEzeepasarConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component from DataBindingUtil, which may be null when
    // none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEzeepasarConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the result is never attached and
    // the root's layout_ attributes are not resolved against a container.
    return ViewDataBinding.<DialogEzeepasarConfirmationBinding>inflateInternal(inflater, R.layout.dialog_ezeepasar_confirmation, null, false, component);
  }
}

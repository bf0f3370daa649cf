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

/**
 * Data-binding base for dialog_ezeepasar_confirmation, whose view-model slot is typed as
 * ActionSheetFragment.
 */
public abstract class DialogEzeepasarConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView1;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  protected ActionSheetFragment viewModel;

  protected DialogEzeepasarConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView1, Button button1, TextView textView2,
      TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.button1 = button1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  public ActionSheetFragment getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable ActionSheetFragment viewModel);

  @NonNull
  public static DialogEzeepasarConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEzeepasarConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and without attaching, so the root receives no layout params from
    // any container.
    return ViewDataBinding.<DialogEzeepasarConfirmationBinding>inflateInternal(inflater, R.layout.dialog_ezeepasar_confirmation, null, false, component);
  }
}

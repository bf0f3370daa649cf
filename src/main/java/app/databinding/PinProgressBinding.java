/*
 * Declares the abstract data binding base for a PIN entry screen with a progress bar. It keeps
 * seven of the screen's text views as public fields, plus a PendingTransactionViewModel state. The
 * constructor receives every view along with the binding component, root and local field count. It
 * hands those last three to ViewDataBinding and stores only the seven text views. setState is left
 * to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.PendingTransactionViewModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import me.philio.pinentry.PinEntryView;

public abstract class PinProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewAction;

  @NonNull
  public final TextView textViewHint;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewTimer;

  /**
   * getState returns this field. Nothing in this class assigns it, so it stays null until a
   * subclass stores a state.
   */
  protected PendingTransactionViewModel mState;

  protected PinProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button buttonNegative, @NonNull Button buttonPositive, @NonNull ImageView imageView,
      @NonNull ImageView imageViewIcon, @NonNull LinearLayout layoutButton,
      @NonNull NestedScrollView nestedScrollView, @NonNull PinEntryView pinEntryView,
      @NonNull SmoothProgressBar progressBar, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTitle, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewMessage, @NonNull TextView textViewLabel,
      @NonNull TextView textViewAction, @NonNull TextView textViewHint,
      @NonNull TextView textViewError, @NonNull TextView textViewTimer) {
    // ViewDataBinding receives the component, root and local field count before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewStatus = textViewStatus;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewMessage = textViewMessage;
    this.textViewAction = textViewAction;
    this.textViewHint = textViewHint;
    this.textViewError = textViewError;
    this.textViewTimer = textViewTimer;
  }

  public PendingTransactionViewModel getState() {
    return mState;
  }

  public abstract void setState(@Nullable PendingTransactionViewModel state);
}

/*
 * Wraps the dialog_runs_out_cashback layout: a RelativeLayout root with a continue button and a
 * text view. inflate goes through the inflater detached, appends to the parent only when asked and
 * always ends in bind. bind checks both children in order and throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class DialogRunsOutCashbackBinding {
  /**
   * Unlike the LinearLayout roots of the other dialogs here, this root is a RelativeLayout, and
   * getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final TextView textViewLater;

  private DialogRunsOutCashbackBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonContinue, @NonNull TextView textViewLater) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.textViewLater = textViewLater;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRunsOutCashbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRunsOutCashbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_runs_out_cashback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so a missing child fails
    // after the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogRunsOutCashbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.text_view_later;
      TextView textViewLater = ViewBindings.findChildViewById(rootView, id);
      if (textViewLater == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout.
      return new DialogRunsOutCashbackBinding((RelativeLayout) rootView, buttonContinue,
          textViewLater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

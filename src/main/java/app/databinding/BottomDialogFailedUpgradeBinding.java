/*
 * Binds the failed-upgrade bottom dialog layout: a LinearLayout root with a retry button, a close
 * ImageButton and three text views. Both inflate paths inflate detached and finish in bind. bind
 * resolves five ids in order and either returns a complete holder or throws NullPointerException
 * naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class BottomDialogFailedUpgradeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTryAgain;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageButton imageClose;

  @NonNull
  public final TextView textViewCallUs;

  @NonNull
  public final TextView title;

  private BottomDialogFailedUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonTryAgain, @NonNull TextView desc, @NonNull ImageButton imageClose,
      @NonNull TextView textViewCallUs, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonTryAgain = buttonTryAgain;
    this.desc = desc;
    this.imageClose = imageClose;
    this.textViewCallUs = textViewCallUs;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogFailedUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogFailedUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root pick up layout params from it while still returning the root
    // itself; addView below does any attaching.
    View root = inflater.inflate(R.layout.bottom_dialog_failed_upgrade_ezeetuai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogFailedUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: buttonTryAgain, desc, imageClose, textViewCallUs, title. The
    // first null one decides which id the exception reports.
    missingId: {
      id = R.id.button_try_again;
      Button buttonTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAgain == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image_close;
      // imageClose must be an ImageButton or a subclass in the layout, otherwise the assignment
      // throws ClassCastException inside bind.
      ImageButton imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.text_view_call_us;
      TextView textViewCallUs = ViewBindings.findChildViewById(rootView, id);
      if (textViewCallUs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children were non-null to reach here, so every public field is set.
      return new BottomDialogFailedUpgradeBinding((LinearLayout) rootView, buttonTryAgain, desc,
          imageClose, textViewCallUs, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the pending-upgrade bottom-dialog layout so callers get its OK button, close button, title
 * and description without repeated lookups. Inflating passes through bind, which resolves the
 * children in the order button_oke, description, image_close, title. It throws an exception naming
 * the first child it can't find.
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

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

/**
 * Bindings for bottom_dialog_pending_upgrade_branelia. All four children are required, and the
 * root must be a LinearLayout.
 */
public final class PendingUpgradeDialogBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonOke;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageButton imageClose;

  @NonNull
  public final TextView title;

  private PendingUpgradeDialogBinding(@NonNull LinearLayout root, @NonNull Button buttonOke,
      @NonNull TextView description, @NonNull ImageButton imageClose, @NonNull TextView title) {
    this.root = root;
    this.buttonOke = buttonOke;
    this.description = description;
    this.imageClose = imageClose;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PendingUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the dialog root itself, while parent only
    // supplies its layout parameters. parent must be non-null if attaching is requested.
    View root = inflater.inflate(R.layout.bottom_dialog_pending_upgrade_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingUpgradeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so the failure path below can report exactly which
    // child was absent.
    missingId: {
      id = R.id.button_oke;
      Button buttonOke = ViewBindings.findChildViewById(rootView, id);
      if (buttonOke == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_close;
      // The generic lookup casts to ImageButton, so a view of another type under this id fails
      // with ClassCastException rather than the missing-id exception.
      ImageButton imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PendingUpgradeDialogBinding((LinearLayout) rootView, buttonOke, description,
          imageClose, title);
    }
    // A missing title, for instance, is reported only after the other three were found, because
    // the lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

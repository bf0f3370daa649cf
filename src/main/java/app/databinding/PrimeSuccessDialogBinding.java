/*
 * Wraps the success bottom-dialog layout, giving callers its see-all button, close button, title
 * and description. Both inflate overloads end in bind, which checks the children in a fixed order.
 * It either returns a complete holder or throws an exception naming the first missing id.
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
 * Bindings for bottom_dialog_success_branelia_prime. button_see_all, description, image_close and
 * title are required, and the root must be a LinearLayout.
 */
public final class PrimeSuccessDialogBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonSeeAll;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageButton imageClose;

  @NonNull
  public final TextView title;

  private PrimeSuccessDialogBinding(@NonNull LinearLayout root, @NonNull Button buttonSeeAll,
      @NonNull TextView description, @NonNull ImageButton imageClose, @NonNull TextView title) {
    this.root = root;
    this.buttonSeeAll = buttonSeeAll;
    this.description = description;
    this.imageClose = imageClose;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root's layout parameters come from no container and nothing
   * is attached.
   */
  @NonNull
  public static PrimeSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimeSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the dialog root, not parent, is returned. Attaching is done explicitly
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_dialog_success_branelia_prime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimeSuccessDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The see-all button is looked up first; if it is absent, the remaining three are never
      // searched.
      id = R.id.button_see_all;
      Button buttonSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeeAll == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_close;
      // A view of another type under image_close makes this assignment fail with
      // ClassCastException, not the missing-id exception.
      ImageButton imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PrimeSuccessDialogBinding((LinearLayout) rootView, buttonSeeAll, description,
          imageClose, title);
    }
    // getResourceName turns the stored id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

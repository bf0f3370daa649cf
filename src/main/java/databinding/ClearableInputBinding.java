/*
 * View binding for the clearable input layout. inflate() inflates the layout and passes its root
 * to bind(). bind() looks up the three required children by ID and wraps them with the root. If a
 * child is missing, it throws a NullPointerException naming the first missing ID, checking clear
 * button, then error view, then input.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.cyvidex.ezcustomview.pinview.PinEditText;
import com.telvilor.main.R;

/** Holds the child views of the clearable input layout (clearable_input.xml). */
public final class ClearableInputBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final PinEditText input;

  private ClearableInputBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton clearButton,
      @NonNull TextView errorView, @NonNull PinEditText input) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.errorView = errorView;
    this.input = input;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearableInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.clearable_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearableInputBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Any break leaves this labeled block, skips the return and falls through to the error below.
    missingId: {
      id = R.id.clearButton;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.input;
      PinEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ClearableInputBinding((RelativeLayout) rootView, clearButton, errorView, input);
    }
    // Resolves the full resource name, e.g. "com.telvilor.main:id/input", for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

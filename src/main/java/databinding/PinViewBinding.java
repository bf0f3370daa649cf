/*
 * Gives typed access to the clear button, error text and PIN field of the pin_view layout. Callers
 * either inflate the layout through inflate, which hands the new root to bind, or call bind on a
 * root they already have. bind finds each child by id and fails on the first one that is absent.
 * The root and the three child fields are fixed at construction and only read afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidex.ezcustomview.pinview.PinEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/** Holds the child views of the PIN view layout (pin_view.xml). */
public final class PinViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final PinEditText pinView;

  private PinViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton clearButton, @NonNull TextView errorText, @NonNull PinEditText pinView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.errorText = errorText;
    this.pinView = pinView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the layout's own root as the result, while parent
    // still supplies its layout params. The root is added by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.pin_view;
      PinEditText pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      return new PinViewBinding((RelativeLayout) rootView, clearButton, errorText, pinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

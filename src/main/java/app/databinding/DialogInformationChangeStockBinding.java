/*
 * Wraps the dialog_information_change_stock layout, exposing its LinearLayout root and a single
 * button. inflate always inflates detached, optionally adds the root to the parent, then calls
 * bind. bind needs only the button_oke child and throws if it is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class DialogInformationChangeStockBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOke;

  private DialogInformationChangeStockBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOke) {
    this.rootView = rootView;
    this.buttonOke = buttonOke;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInformationChangeStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInformationChangeStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_information_change_stock, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInformationChangeStockBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the exception can only ever name button_oke.
    missingId: {
      id = R.id.button_oke;
      Button buttonOke = ViewBindings.findChildViewById(rootView, id);
      if (buttonOke == null) {
        break missingId;
      }

      return new DialogInformationChangeStockBinding((LinearLayout) rootView, buttonOke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

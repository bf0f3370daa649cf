/*
 * View binding for a success bottom sheet loaded from R.layout.bottom_sheet_success_cashback:
 * inflate loads it, and bind resolves five children in order before wrapping them with the
 * LinearLayout root. The OK button, close button, image and title become fields; the subtitle is
 * required by bind but the constructor does not store it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class BottomSheetCashbackSuccessBinding {
  private final LinearLayout rootView;

  public final Button buttonOke;

  public final ImageButton imageButtonClose;

  public final ImageView imageView;

  public final TextView textViewTitle;

  private BottomSheetCashbackSuccessBinding(LinearLayout rootView, Button buttonOke,
      ImageButton imageButtonClose, ImageView imageView, TextView textViewSubtitle,
      TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOke = buttonOke;
    this.imageButtonClose = imageButtonClose;
    this.imageView = imageView;
    this.textViewTitle = textViewTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static BottomSheetCashbackSuccessBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  public static BottomSheetCashbackSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so bind gets the layout root; attaching is done by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_success_cashback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetCashbackSuccessBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_oke;
      Button buttonOke = ViewBindings.findChildViewById(rootView, id);
      if (buttonOke == null) {
        break missingId;
      }

      // The close button is looked up under R.id.image_close, not under an id matching its field
      // name.
      id = R.id.image_close;
      ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Required here even though no field keeps it.
      id = R.id.text_view_subtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout for the
      // cast.
      return new BottomSheetCashbackSuccessBinding((LinearLayout) rootView, buttonOke,
          imageButtonClose, imageView, textViewSubtitle, textViewTitle);
    }
    // id holds the first failed lookup, e.g. R.id.image_view when the two buttons were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

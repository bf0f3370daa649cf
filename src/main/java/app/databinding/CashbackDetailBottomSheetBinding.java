/*
 * Gives typed access to the views of the bottom_sheet_cashback_detail layout, built either by
 * inflating that layout or by binding an existing view. Both inflate overloads lead into bind,
 * which checks six child ids in order and throws a NullPointerException naming the first absent
 * one. getRootView returns the LinearLayout root that bind cast and stored.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class CashbackDetailBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleText;

  private CashbackDetailBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOke, @NonNull ImageButton imageClose, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewSnk, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.okButton = buttonOke;
    this.closeButton = imageClose;
    this.recyclerView = recyclerView;
    this.subtitleText = textViewSubtitle;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static CashbackDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and no parent layout params are
    // applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashbackDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; the attachToParent flag is honoured by the
    // addView below instead, and parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_cashback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast for the constructor after every lookup
   * succeeds. All six ids, including text_view_snk and text_view_title, must be present for a
   * binding to be returned.
   */
  @NonNull
  public static CashbackDetailBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each break exits to the throw with id left on the failed lookup. For example, a layout
    // lacking recycler_view passes button_oke and image_close, then throws naming recycler_view.
    missingId: {
      id = R.id.button_oke;
      Button buttonOke = ViewBindings.findChildViewById(rootView, id);
      if (buttonOke == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageButton imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_snk;
      TextView textViewSnk = ViewBindings.findChildViewById(rootView, id);
      if (textViewSnk == null) {
        break missingId;
      }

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

      return new CashbackDetailBottomSheetBinding((LinearLayout) rootView, buttonOke, imageClose,
          recyclerView, textViewSnk, textViewSubtitle, textViewTitle);
    }
    // The resource name of whichever lookup broke out above becomes the end of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

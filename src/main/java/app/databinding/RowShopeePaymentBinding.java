/*
 * View binding for a list row: a RelativeLayout root with a content and a number text view, which
 * bind resolves in that order. Only the three-argument inflate exists, so callers always state the
 * parent and whether to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class RowShopeePaymentBinding {
  private final RelativeLayout rootView;

  public final TextView textViewContent;

  public final TextView textViewNumber;

  private RowShopeePaymentBinding(RelativeLayout rootView, TextView textViewContent,
      TextView textViewNumber) {
    this.rootView = rootView;
    this.textViewContent = textViewContent;
    this.textViewNumber = textViewNumber;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RowShopeePaymentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so bind gets the row root rather than the parent.
    View root = inflater.inflate(R.layout.row_shopee_payment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowShopeePaymentBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_view_content;
      TextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      // Reached only after the content view was found, so a failure here names
      // R.id.text_view_number.
      id = R.id.text_view_number;
      TextView textViewNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumber == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new RowShopeePaymentBinding((RelativeLayout) rootView, textViewContent,
          textViewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

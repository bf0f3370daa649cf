/*
 * Binds a category row whose root is a RelativeLayout and whose children include a card, a
 * ScaleImageView and a name label. bind requires all three children but keeps only the image and
 * the label, along with the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.telvilor.main.R;
import com.telvilor.main.util.ScaleImageView;

import androidx.viewbinding.ViewBindings;

public final class RowCategoryEzeepasarBinding {
  private final RelativeLayout rootView;

  @NonNull
  public final ScaleImageView imageSquare;

  @NonNull
  public final TextView textViewName;

  /**
   * cardView and layoutRoot are accepted but not stored, and layoutRoot is the same object as
   * rootView.
   */
  private RowCategoryEzeepasarBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull RelativeLayout layoutRoot,
      @NonNull ScaleImageView imageSquare, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageSquare = imageSquare;
    this.textViewName = textViewName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCategoryEzeepasarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_category_ezeepasar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCategoryEzeepasarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root doubles as layoutRoot, so no lookup is done for it. This cast runs after cardView
      // is found but before the other lookups, so a root that is not a RelativeLayout throws
      // ClassCastException even when squareImageView or textViewName is missing.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.squareImageView;
      ScaleImageView imageSquare = (ScaleImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSquare == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // layoutRoot is passed twice: once as the root and once as the layoutRoot argument.
      return new RowCategoryEzeepasarBinding(layoutRoot, cardView, layoutRoot, imageSquare,
          textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the promo banner layout R.layout.row_banner_promo, whose root is a CardView, to an image
 * and three text views. inflate builds the tree, adds it to parent only when asked, and calls
 * bind. bind finds each child id in order and throws a NullPointerException naming the first one
 * it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * Created only through bind, so each field is non-null once an instance exists.
 */
public final class RowBannerPromoBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private RowBannerPromoBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull TextView textViewDate, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textViewDate = textViewDate;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument overload exists, so callers must always pass a parent, which may be
   * null, and the attach flag.
   */
  @NonNull
  public static RowBannerPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only shapes the root's layout parameters;
    // attaching, when requested, happens through addView and throws if parent is null.
    View root = inflater.inflate(R.layout.row_banner_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBannerPromoBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // A full pass returns inside the block; the first null lookup breaks out with id still set, so
    // with both text_view_date and text_view_title missing, text_view_date is reported.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found; a root that is not a CardView throws
      // ClassCastException here.
      return new RowBannerPromoBinding((CardView) rootView, imageView, textViewDate,
          textViewDescription, textViewTitle);
    }
    // The numeric id is turned into its package:type/entry resource name so the error message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for the promo-choice layout. inflate creates the layout and passes its root to
 * bind, which requires eight child views in a fixed order and builds a holder exposing five of
 * them plus the root. The first missing view breaks out of the labelled block, and the resource
 * name of its id goes into a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class PromoBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout defaultLayout;

  @NonNull
  public final TextView promoCodeText;

  /**
   * imageViewArrow, descriptionText and titleText must exist for bind to succeed but are not kept.
   * iconImage is filled from the view whose id is image_view.
   */
  private PromoBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView,
      @NonNull ImageView imageViewArrow, @NonNull ImageView closeImage,
      @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout defaultLayout,
      @NonNull TextView descriptionText, @NonNull TextView promoCodeText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.iconImage = imageView;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.defaultLayout = defaultLayout;
    this.promoCodeText = promoCodeText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached so that the inflated root, not the parent, is returned and
    // handed to bind. It is then added by hand when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.choose_promo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies the view that could not be
    // found.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_arrow;
      ImageView imageViewArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.image_view_close;
      ImageView imageViewClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_default;
      RelativeLayout layoutDefault = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_promo_code;
      TextView textViewPromoCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPromoCode == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new PromoBinding((RelativeLayout) rootView, imageView, imageViewArrow, imageViewClose,
          layoutContent, layoutDefault, textViewDescription, textViewPromoCode, textViewTitle);
    }
    // The message carries the full resource name of the missing id, which names the absent view
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

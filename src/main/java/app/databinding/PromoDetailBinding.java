/*
 * Binds the promo detail screen: a ConstraintLayout root with cancel and use buttons, an
 * ImageView, a RecyclerView, and text views for the promo name, date, description and
 * textViewMinTrans. Both inflate overloads build the layout detached and hand it to bind. bind
 * checks eleven ids in a fixed order and throws, naming the first one missing. Only then does the
 * private constructor store the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * Every public field is final and non-null once bind returns. The root stays private behind
 * getRoot.
 */
public final class PromoDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonUse;

  @NonNull
  public final ImageView imageView;

  /**
   * Only the RecyclerView itself is found here. This class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewMinTrans;

  @NonNull
  public final TextView textViewPromoName;

  private PromoDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonUse, @NonNull CardView cardView2, @NonNull CardView cardViewDetail,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewDate, @NonNull TextView textViewDescription,
      @NonNull TextView textViewMinTrans, @NonNull TextView textViewPromoName,
      @NonNull TextView textViewTermAndCondition) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonUse = buttonUse;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textViewDate = textViewDate;
    this.textViewDescription = textViewDescription;
    this.textViewMinTrans = textViewMinTrans;
    this.textViewPromoName = textViewPromoName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root is returned detached, without container layout params.
   */
  @NonNull
  public static PromoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the promo layout's own root is returned. A non-null parent still
    // supplies layout params, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_promo_ezeepasar_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id holds the id being tried, so a break leaves the failing one in place. Example: if
    // image_view is the first absent view, the message names image_view.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_use;
      Button buttonUse = ViewBindings.findChildViewById(rootView, id);
      if (buttonUse == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.card_view_detail;
      CardView cardViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDetail == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.text_view_min_trans;
      TextView textViewMinTrans = ViewBindings.findChildViewById(rootView, id);
      if (textViewMinTrans == null) {
        break missingId;
      }

      id = R.id.text_view_promo_name;
      TextView textViewPromoName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromoName == null) {
        break missingId;
      }

      id = R.id.text_view_term_and_condition;
      TextView textViewTermAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermAndCondition == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast assumes a ConstraintLayout root;
      // any other type throws ClassCastException here.
      return new PromoDetailBinding((ConstraintLayout) rootView, buttonCancel, buttonUse, cardView2,
          cardViewDetail, imageView, recyclerView, textViewDate, textViewDescription,
          textViewMinTrans, textViewPromoName, textViewTermAndCondition);
    }
    // Converts the failing int id into its full resource name so the error message is readable. It
    // is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

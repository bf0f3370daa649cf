/*
 * Binds the promo layout, whose root is a RelativeLayout, and exposes its promo button, promo code
 * input and list. bind checks eight views: the three exposed ones plus a card, two linear layouts
 * and two text views. It builds the binding only if all eight are present; otherwise it throws,
 * naming the first missing id. Both inflate paths go through bind, so they share that check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * Only buttonUsePromo, editTextInputPromo and recyclerView are reachable from outside. The other
 * five views still have to exist for bind to succeed.
 */
public final class ActivityPromoEzeepasarBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonUsePromo;

  @NonNull
  public final EditText editTextInputPromo;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Receives all eight looked-up views in bind's order and stores three of them besides the root.
   */
  private ActivityPromoEzeepasarBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonUsePromo, @NonNull CardView cardViewInputPromo,
      @NonNull EditText editTextInputPromo, @NonNull LinearLayout linearLayoutEmptyPromo,
      @NonNull LinearLayout linearLayoutListPromo, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewInputPromo, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonUsePromo = buttonUsePromo;
    this.editTextInputPromo = editTextInputPromo;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoEzeepasarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoEzeepasarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind. A non-null parent only shapes its
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_promo_ezeepasar, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoEzeepasarBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_use_promo;
      Button buttonUsePromo = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsePromo == null) {
        break missingId;
      }

      // No field keeps this view, but it is still required: if card_view_input_promo is absent,
      // bind throws here before any later lookup.
      id = R.id.card_view_input_promo;
      CardView cardViewInputPromo = ViewBindings.findChildViewById(rootView, id);
      if (cardViewInputPromo == null) {
        break missingId;
      }

      id = R.id.edit_text_input_promo;
      EditText editTextInputPromo = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputPromo == null) {
        break missingId;
      }

      id = R.id.linear_layout_empty_promo;
      LinearLayout linearLayoutEmptyPromo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEmptyPromo == null) {
        break missingId;
      }

      id = R.id.linear_layout_list_promo;
      LinearLayout linearLayoutListPromo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutListPromo == null) {
        break missingId;
      }

      // Uses the same R.id.recycler_view constant as the order detail layout; the search stays
      // inside this root.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_input_promo;
      TextView textViewInputPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInputPromo == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new ActivityPromoEzeepasarBinding((RelativeLayout) rootView, buttonUsePromo,
          cardViewInputPromo, editTextInputPromo, linearLayoutEmptyPromo, linearLayoutListPromo,
          recyclerView, textViewInputPromo, textViewTitle);
    }
    // For example, if edit_text_input_promo is missing and the first two lookups succeeded, id
    // holds R.id.edit_text_input_promo, and the message ends with its
    // package:id/edit_text_input_promo name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

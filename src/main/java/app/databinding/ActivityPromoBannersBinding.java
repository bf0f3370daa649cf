/*
 * Binds the promo banner list layout: it inflates the layout, then resolves a contact button, a
 * list, two text views and a toolbar below its root. bind checks the five ids in order and throws
 * a NullPointerException naming the first missing one; otherwise it casts the root to
 * RelativeLayout and builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import androidx.viewbinding.ViewBindings;

public final class ActivityPromoBannersBinding {
  /**
   * Returned by getRoot; bind's cast to RelativeLayout throws a ClassCastException if the layout's
   * top element is another type.
   */
  private final RelativeLayout rootView;

  public final Button buttonInfoContact;

  public final RecyclerView recyclerView;

  public final ToolbarEzeepasar toolbar;

  private ActivityPromoBannersBinding(RelativeLayout rootView,
      Button buttonInfoContact, RecyclerView recyclerView,
      TextView textViewPromo, TextView textViewPromoDesc,
      ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonInfoContact = buttonInfoContact;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityPromoBannersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPromoBannersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root; the optional addView below then places
    // it in parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_promo_banners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPromoBannersBinding bind(View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of these checks decides which id is named when several are absent.
      id = R.id.button_info_contact;
      Button buttonInfoContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfoContact == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_promo;
      TextView textViewPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromo == null) {
        break missingId;
      }

      id = R.id.text_view_promo_desc;
      TextView textViewPromoDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromoDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new ActivityPromoBannersBinding((RelativeLayout) rootView, buttonInfoContact,
          recyclerView, textViewPromo, textViewPromoDesc, toolbar);
    }
    // id holds the failed lookup, such as R.id.text_view_promo when the button and list were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a holder for the checkout's shipping summary from the shipping_view layout, either by
 * inflating it or from a view already inflated. inflate inflates the layout detached, optionally
 * adds the root to the parent, then calls bind. bind finds the eight child views in a fixed order
 * and passes them to the private constructor only when none is missing. Both the with-timeframe
 * and the without-timeframe layouts must exist; which one is visible is not decided here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * View binding for the shipping summary of the checkout (shipping_view): the courier line, the
 * change link, and the date shown with or without a timeframe.
 */
public final class ShippingViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutWithTimeframe;

  @NonNull
  public final LinearLayout layoutWithoutTimeframe;

  @NonNull
  public final TextView textViewChangeShipping;

  @NonNull
  public final TextView textViewDateWithTimeframe;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewShippingDate;

  @NonNull
  public final TextView textViewShippingName;

  @NonNull
  public final TextView textViewTimeFrame;

  /**
   * Private: its only caller is bind, after every view was found, which is what keeps the NonNull
   * fields non-null.
   */
  private ShippingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutWithTimeframe, @NonNull LinearLayout layoutWithoutTimeframe,
      @NonNull TextView textViewChangeShipping, @NonNull TextView textViewDateWithTimeframe,
      @NonNull TextView textViewDescription, @NonNull TextView textViewShippingDate,
      @NonNull TextView textViewShippingName, @NonNull TextView textViewTimeFrame) {
    this.rootView = rootView;
    this.layoutWithTimeframe = layoutWithTimeframe;
    this.layoutWithoutTimeframe = layoutWithoutTimeframe;
    this.textViewChangeShipping = textViewChangeShipping;
    this.textViewDateWithTimeframe = textViewDateWithTimeframe;
    this.textViewDescription = textViewDescription;
    this.textViewShippingDate = textViewShippingDate;
    this.textViewShippingName = textViewShippingName;
    this.textViewTimeFrame = textViewTimeFrame;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the shipping root itself, which bind needs.
    // Passing parent still lets the root's layout params be built for it.
    View root = inflater.inflate(R.layout.shipping_view, parent, false);
    // A null parent works only with attachToParent false; with true, addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view is required; a missing one fails the bind with its resource name.
   */
  @NonNull
  public static ShippingViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves the id of the view that was not
    // found. With several views missing, the earliest in this order is the one named, starting
    // with layout_with_timeframe.
    missingId: {
      id = R.id.layout_with_timeframe;
      LinearLayout layoutWithTimeframe = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithTimeframe == null) {
        break missingId;
      }

      id = R.id.layout_without_timeframe;
      LinearLayout layoutWithoutTimeframe = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithoutTimeframe == null) {
        break missingId;
      }

      id = R.id.text_view_change_shipping;
      TextView textViewChangeShipping = ViewBindings.findChildViewById(rootView, id);
      if (textViewChangeShipping == null) {
        break missingId;
      }

      id = R.id.text_view_date_with_timeframe;
      TextView textViewDateWithTimeframe = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateWithTimeframe == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_date;
      TextView textViewShippingDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingDate == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_name;
      TextView textViewShippingName = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingName == null) {
        break missingId;
      }

      id = R.id.text_view_time_frame;
      TextView textViewTimeFrame = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeFrame == null) {
        break missingId;
      }

      // The cast requires the root of shipping_view to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ShippingViewBinding((LinearLayout) rootView, layoutWithTimeframe,
          layoutWithoutTimeframe, textViewChangeShipping, textViewDateWithTimeframe,
          textViewDescription, textViewShippingDate, textViewShippingName, textViewTimeFrame);
    }
    // Reached only by a break from the block above. The id is turned into its resource name before
    // the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

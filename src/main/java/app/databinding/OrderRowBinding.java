/*
 * View binding for row_order_list, giving typed access to an image and five text views under a
 * LinearLayout root. Only the three-argument inflate exists, so callers always pass a parent and
 * an attach flag. bind looks up the six children in a fixed order and, at the first one missing,
 * leaves the labeled block and throws NullPointerException naming that view's resource id,
 * skipping all later lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class OrderRowBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textViewAmountItem;

    @NonNull
    public final TextView textViewDiscountItem;

    @NonNull
    public final TextView textViewNameItem;

    @NonNull
    public final TextView textViewPriceItem;

    @NonNull
    public final TextView textViewWeightItem;

    private OrderRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView textViewAmountItem, @NonNull TextView textViewDiscountItem,
            @NonNull TextView textViewNameItem, @NonNull TextView textViewPriceItem,
            @NonNull TextView textViewWeightItem) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textViewAmountItem = textViewAmountItem;
        this.textViewDiscountItem = textViewDiscountItem;
        this.textViewNameItem = textViewNameItem;
        this.textViewPriceItem = textViewPriceItem;
        this.textViewWeightItem = textViewWeightItem;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with false gives the row layout params from the parent
        // while leaving it detached, which is what list adapters need; only a true flag adds it.
        View root = inflater.inflate(R.layout.row_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderRowBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. Example: if textViewDiscountItem is absent, id equals
        // R.id.textViewDiscountItem at the break, the name, price and weight lookups never run,
        // and the message names textViewDiscountItem.
        int id;
        missingId: {
            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textViewAmountItem;
            TextView textViewAmountItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewAmountItem == null) {
                break missingId;
            }

            id = R.id.textViewDiscountItem;
            TextView textViewDiscountItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewDiscountItem == null) {
                break missingId;
            }

            id = R.id.textViewNameItem;
            TextView textViewNameItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewNameItem == null) {
                break missingId;
            }

            id = R.id.textViewPriceItem;
            TextView textViewPriceItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewPriceItem == null) {
                break missingId;
            }

            id = R.id.textViewWeightItem;
            TextView textViewWeightItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewWeightItem == null) {
                break missingId;
            }

            // Arguments follow the constructor's order; swapping two TextViews would compile but
            // bind the wrong views.
            return new OrderRowBinding((LinearLayout) rootView, imageView, textViewAmountItem,
                    textViewDiscountItem, textViewNameItem, textViewPriceItem, textViewWeightItem);
        }
        // Reached only through a break, with id still set to the missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

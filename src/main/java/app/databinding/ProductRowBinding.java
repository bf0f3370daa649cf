/*
 * Gives typed access to the views of row_product_ezeepasar, whose root is a RelativeLayout. Only
 * the three-argument inflate exists here, so callers always state a parent and whether to attach.
 * bind looks up twelve children by id in a fixed order and casts the root partway through. It then
 * either builds the binding or throws a NullPointerException naming the first missing id. Eleven
 * children are exposed as fields; relative_layout_discount is required but not kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.telvilor.main.R;
import com.telvilor.main.util.ScaleImageView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ProductRowBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ScaleImageView squareImageView;

    /**
     * Found under the id textViewBuy even though it is a MaterialButton exposed as buttonBuy.
     */
    @NonNull
    public final MaterialButton buttonBuy;

    @NonNull
    public final TextView textViewCurrentPrice;

    @NonNull
    public final TextView textViewDescription;

    @NonNull
    public final TextView textViewEmpty;

    @NonNull
    public final TextView textViewItemSold;

    @NonNull
    public final TextView textViewPrice;

    @NonNull
    public final TextView textViewWeight;

    @NonNull
    public final TextView textViewdiscount;

    @NonNull
    public final View viewOverlay;

    /**
     * bind passes the same cast root as both rootView and root. Only rootView is stored, and
     * relativeLayoutDiscount is dropped as well.
     */
    private ProductRowBinding(@NonNull RelativeLayout rootView,
                              @NonNull CardView cardView, @NonNull LinearLayout relativeLayoutDiscount,
                              @NonNull RelativeLayout root, @NonNull ScaleImageView squareImageView,
                              @NonNull MaterialButton buttonBuy,
                              @NonNull TextView textViewCurrentPrice,
                              @NonNull TextView textViewDescription, @NonNull TextView textViewEmpty,
                              @NonNull TextView textViewItemSold, @NonNull TextView textViewPrice,
                              @NonNull TextView textViewWeight, @NonNull TextView textViewdiscount,
                              @NonNull View viewOverlay) {
        this.root = rootView;
        this.cardView = cardView;
        this.squareImageView = squareImageView;
        this.buttonBuy = buttonBuy;
        this.textViewCurrentPrice = textViewCurrentPrice;
        this.textViewDescription = textViewDescription;
        this.textViewEmpty = textViewEmpty;
        this.textViewItemSold = textViewItemSold;
        this.textViewPrice = textViewPrice;
        this.textViewWeight = textViewWeight;
        this.textViewdiscount = textViewdiscount;
        this.viewOverlay = viewOverlay;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflated unattached and added to parent afterwards when attachToParent is true, so
        // parent can supply layout params either way. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.row_product_ezeepasar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // Lookups stop at the first miss, leaving id at that view's id for the message below.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.relative_layout_discount;
            // Assigned to LinearLayout, so a child with this id of another view type fails with
            // ClassCastException rather than the missing-view exception.
            LinearLayout relativeLayoutDiscount = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutDiscount == null) {
                break missingId;
            }

            // The cast sits between lookups. A non-RelativeLayout root throws ClassCastException
            // only when cardView and relative_layout_discount were both found; if either was
            // missing, the NullPointerException comes first.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.squareImageView;
            ScaleImageView squareImageView = ViewBindings.findChildViewById(rootView, id);
            if (squareImageView == null) {
                break missingId;
            }

            id = R.id.textViewBuy;
            MaterialButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
            if (buttonBuy == null) {
                break missingId;
            }

            id = R.id.textViewCurrentPrice;
            TextView textViewCurrentPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewCurrentPrice == null) {
                break missingId;
            }

            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }

            id = R.id.text_view_empty;
            TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (textViewEmpty == null) {
                break missingId;
            }

            id = R.id.text_view_item_sold;
            TextView textViewItemSold = ViewBindings.findChildViewById(rootView, id);
            if (textViewItemSold == null) {
                break missingId;
            }

            id = R.id.textViewPrice;
            TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrice == null) {
                break missingId;
            }

            id = R.id.textViewWeight;
            TextView textViewWeight = ViewBindings.findChildViewById(rootView, id);
            if (textViewWeight == null) {
                break missingId;
            }

            id = R.id.textViewdiscount;
            TextView textViewdiscount = ViewBindings.findChildViewById(rootView, id);
            if (textViewdiscount == null) {
                break missingId;
            }

            id = R.id.view_overlay;
            // view_overlay is checked only as a plain View, so any view type with this id is
            // accepted.
            View viewOverlay = ViewBindings.findChildViewById(rootView, id);
            if (viewOverlay == null) {
                break missingId;
            }

            // root appears twice because the constructor takes the root both as rootView and as a
            // separate root argument.
            return new ProductRowBinding(root, cardView, relativeLayoutDiscount, root, squareImageView,
                    buttonBuy, textViewCurrentPrice, textViewDescription, textViewEmpty, textViewItemSold,
                    textViewPrice, textViewWeight, textViewdiscount, viewOverlay);
        }
        // Converts the failing integer id to its package:type/entry name, for example the name of
        // view_overlay when only that last child is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the six views of row_promo_ezeepasar, whose root is a RelativeLayout, and
 * every child that bind looks up is kept in a public field. Only the three-argument inflate
 * exists, so callers always state a parent and whether to attach. bind checks the children in a
 * fixed order and throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class PromoRowBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonUse;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textViewDetail;

    @NonNull
    public final TextView textViewPromoDate;

    @NonNull
    public final TextView textViewPromoName;

    /**
     * Private, so fields are set only from bind after all six lookups succeed, which makes each
     * one non-null.
     */
    private PromoRowBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
                            @NonNull Button buttonUse, @NonNull ImageView imageView,
                            @NonNull TextView textViewDetail, @NonNull TextView textViewPromoDate,
                            @NonNull TextView textViewPromoName) {
        this.root = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonUse = buttonUse;
        this.imageView = imageView;
        this.textViewDetail = textViewDetail;
        this.textViewPromoDate = textViewPromoDate;
        this.textViewPromoName = textViewPromoName;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static PromoRowBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent by hand when attachToParent is true; that case
        // needs a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.row_promo_ezeepasar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // Lookups stop at the first miss, so with both buttons absent the message names only
        // button_cancel.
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

            // Typed as ImageView, so an ImageButton or any other ImageView subclass with this id
            // is accepted.
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_view_detail;
            TextView textViewDetail = ViewBindings.findChildViewById(rootView, id);
            if (textViewDetail == null) {
                break missingId;
            }

            id = R.id.text_view_promo_date;
            TextView textViewPromoDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewPromoDate == null) {
                break missingId;
            }

            id = R.id.text_view_promo_name;
            TextView textViewPromoName = ViewBindings.findChildViewById(rootView, id);
            if (textViewPromoName == null) {
                break missingId;
            }

            // Requires the root to be a RelativeLayout; another type throws ClassCastException
            // after all six children were found.
            return new PromoRowBinding((RelativeLayout) rootView, buttonCancel, buttonUse, imageView,
                    textViewDetail, textViewPromoDate, textViewPromoName);
        }
        // getResourceName turns the failing integer id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

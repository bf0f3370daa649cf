/*
 * Holds typed references to the views of bottom_sheet_dialog_success_atc, whose root is a
 * LinearLayout. A caller gets an instance from inflate, which builds the view tree and passes its
 * root to bind, or calls bind directly on a tree that is already inflated. bind looks up nine
 * required children by id in a fixed order. It then either builds the binding from all of them or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetSuccessAtcBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button buttonCart;

    @NonNull
    public final ImageView imageView;

    /**
     * Filled from the view with id imageViewClose, which differs from the field name, so a change
     * to that id in the layout has to be matched in bind.
     */
    @NonNull
    public final ImageButton imageButtonClose;

    /**
     * Declared with the app's own ListProductEzeepasarView type, so the child with this id must be
     * that class; any other class fails with a ClassCastException instead of the missing-view
     * exception.
     */
    @NonNull
    public final ListProductEzeepasarView listProductEzeepasarView;

    @NonNull
    public final TextView textViewName;

    @NonNull
    public final TextView textViewPrice;

    @NonNull
    public final TextView textViewPriceNow;

    @NonNull
    public final TextView textViewUnit;

    @NonNull
    public final TextView textViewWeight;

    /**
     * Stores each view as given and checks nothing itself; the non-null guarantee comes from bind,
     * its only caller.
     */
    private BottomSheetSuccessAtcBinding(@NonNull LinearLayout rootView,
                                         @NonNull Button buttonCart, @NonNull ImageView imageView,
                                         @NonNull ImageButton imageButtonClose,
                                         @NonNull ListProductEzeepasarView listProductEzeepasarView,
                                         @NonNull TextView textViewName, @NonNull TextView textViewPrice,
                                         @NonNull TextView textViewPriceNow, @NonNull TextView textViewUnit,
                                         @NonNull TextView textViewWeight) {
        this.root = rootView;
        this.buttonCart = buttonCart;
        this.imageView = imageView;
        this.imageButtonClose = imageButtonClose;
        this.listProductEzeepasarView = listProductEzeepasarView;
        this.textViewName = textViewName;
        this.textViewPrice = textViewPrice;
        this.textViewPriceNow = textViewPriceNow;
        this.textViewUnit = textViewUnit;
        this.textViewWeight = textViewWeight;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes from
     * the XML have no container to be resolved against, and nothing is attached.
     */
    @NonNull
    public static BottomSheetSuccessAtcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetSuccessAtcBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false and added by hand below, so
        // parent can still supply layout params without being attached. When attachToParent is
        // true, parent has to be non-null, otherwise addView throws.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog_success_atc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when a child is missing the exception is thrown with the
        // root already attached to parent.
        return bind(root);
    }

    @NonNull
    public static BottomSheetSuccessAtcBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // Because id is set before each search, a break leaves it holding the first id that
        // failed. Later lookups never run, so only one missing view is reported even if several
        // are absent.
        missingId: {
            id = R.id.buttonCart;
            Button buttonCart = ViewBindings.findChildViewById(rootView, id);
            if (buttonCart == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageViewClose;
            ImageButton imageButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonClose == null) {
                break missingId;
            }

            id = R.id.listProductEzeepasarView;
            ListProductEzeepasarView listProductEzeepasarView = ViewBindings.findChildViewById(rootView, id);
            if (listProductEzeepasarView == null) {
                break missingId;
            }

            id = R.id.textViewName;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }

            id = R.id.text_view_price;
            TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrice == null) {
                break missingId;
            }

            id = R.id.text_view_price_now;
            TextView textViewPriceNow = ViewBindings.findChildViewById(rootView, id);
            if (textViewPriceNow == null) {
                break missingId;
            }

            id = R.id.textViewUnit;
            TextView textViewUnit = ViewBindings.findChildViewById(rootView, id);
            if (textViewUnit == null) {
                break missingId;
            }

            id = R.id.textViewWeight;
            TextView textViewWeight = ViewBindings.findChildViewById(rootView, id);
            if (textViewWeight == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; any other root type throws
            // ClassCastException here even though every child was found.
            return new BottomSheetSuccessAtcBinding((LinearLayout) rootView, buttonCart, imageView,
                    imageButtonClose, listProductEzeepasarView, textViewName, textViewPrice,
                    textViewPriceNow, textViewUnit, textViewWeight);
        }
        // Reached only through a break. getResourceName turns the integer id into its
        // package:type/entry form, so the message names the missing entry instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

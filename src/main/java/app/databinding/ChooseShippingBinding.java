/*
 * Connects the views of the activity_choose_shipping layout to typed fields. The inflate methods
 * build the layout first and hand its root to bind. bind finds each required child by id under
 * that root and stops at the first one that is missing. The resulting object exposes the button,
 * Compose view, radio group and recycler view, and getRoot returns the RelativeLayout at the top
 * of the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class ChooseShippingBinding {
    private final RelativeLayout rootView;

    public final Button chooseShippingButton;

    public final ComposeView shippingTimeView;

    public final RadioGroup radioGroup;

    public final RecyclerView recyclerView;

    private ChooseShippingBinding(RelativeLayout rootView, Button chooseShippingButton,
            CardView cardViewShippingMethod, ComposeView shippingTimeView, RadioGroup radioGroup,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.chooseShippingButton = chooseShippingButton;
        this.shippingTimeView = shippingTimeView;
        this.radioGroup = radioGroup;
        this.recyclerView = recyclerView;
    }

    public static ChooseShippingBinding bind(View rootView) {
        int id;
        // Each lookup writes its id into id before searching, so leaving the labeled block with
        // break keeps the id of the view that was not found. For example, if radio_group is
        // absent, id is R.id.radio_group when the exception is built.
        missingId: {
            id = R.id.button_choose_shipping;
            Button chooseShippingButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (chooseShippingButton == null) {
                break missingId;
            }

            // The card view must be found for bind to succeed, so a layout without
            // card_view_shipping_method fails here.
            id = R.id.card_view_shipping_method;
            CardView cardViewShippingMethod = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardViewShippingMethod == null) {
                break missingId;
            }

            id = R.id.composable_choose_shipping_time;
            ComposeView shippingTimeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (shippingTimeView == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a root of any other type fails here with
            // ClassCastException instead of the missing-view error.
            return new ChooseShippingBinding((RelativeLayout) rootView, chooseShippingButton,
                    cardViewShippingMethod, shippingTimeView, radioGroup, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ChooseShippingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChooseShippingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater take layout parameters from the parent
        // without adding the view. Attaching, when asked, is done by addView, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_choose_shipping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}

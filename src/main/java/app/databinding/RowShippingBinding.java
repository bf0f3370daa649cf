/*
 * Holds references to a shipping row's checkbox, container and two text views under a FrameLayout
 * root. inflate builds the row from its layout and hands it to bind, which checks that all four
 * children exist, so the fields are never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class RowShippingBinding {
    private final FrameLayout rootView;

    public final CheckBox checkbox;

    public final RelativeLayout relativeLayout;

    public final TextView textViewDate;

    public final TextView textViewShippingName;

    private RowShippingBinding(FrameLayout rootView, CheckBox checkbox,
            RelativeLayout relativeLayout, TextView textViewDate,
            TextView textViewShippingName) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.relativeLayout = relativeLayout;
        this.textViewDate = textViewDate;
        this.textViewShippingName = textViewShippingName;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The parent supplies layout params while attachToRoot stays false, so bind receives the row's
     * own root. Attaching is done by addView, which needs a non-null parent.
     */
    public static RowShippingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_shipping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowShippingBinding bind(View rootView) {
        // Stops at the first required child view that is missing
        int id;
        // The lookups run in field order and id keeps the one that failed, so a row missing both
        // text views reports text_view_date.
        missingId: {
            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.text_view_date;
            TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }

            id = R.id.text_view_shipping_name;
            TextView textViewShippingName = ViewBindings.findChildViewById(rootView, id);
            if (textViewShippingName == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed, so a root that is not a
            // FrameLayout fails here with a ClassCastException even when every child is present.
            return new RowShippingBinding((FrameLayout) rootView, checkbox, relativeLayout,
                    textViewDate, textViewShippingName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

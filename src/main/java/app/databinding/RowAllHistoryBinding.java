/*
 * Binds one row_all_history row. bind looks up an icon and four text views under the root and
 * fails with a NullPointerException that names the first missing id. inflate builds the row with a
 * parent before binding it, and the constructor stores the found views in public fields alongside
 * the LinearLayout row root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class RowAllHistoryBinding {
    private final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView dateView;

    public final TextView descriptionView;

    public final TextView quantityView;

    private RowAllHistoryBinding(LinearLayout rootView, ImageView iconView, TextView dateView,
            TextView descriptionView, TextView itemQuantityView, TextView nameTransactionView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.dateView = dateView;
        this.descriptionView = descriptionView;
        this.quantityView = nameTransactionView;
    }

    public static RowAllHistoryBinding bind(View rootView) {
        int id;
        // All five ids are required, and the order of the checks fixes which id appears in the
        // error when more than one view is absent.
        missingId: {
            id = R.id.image_view_icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.text_view_date;
            TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.text_view_description;
            TextView descriptionView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.text_view_item_quantity;
            TextView itemQuantityView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (itemQuantityView == null) {
                break missingId;
            }

            id = R.id.text_view_name_transaction;
            TextView nameTransactionView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameTransactionView == null) {
                break missingId;
            }

            // The cast requires the row root to be a LinearLayout; any other root type fails with
            // ClassCastException.
            return new RowAllHistoryBinding((LinearLayout) rootView, iconView, dateView,
                    descriptionView, itemQuantityView, nameTransactionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Only this three-argument inflate is offered. The parent supplies layout parameters during
     * inflation, and passing true also adds the row to it, which needs a non-null parent.
     */
    public static RowAllHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_all_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}

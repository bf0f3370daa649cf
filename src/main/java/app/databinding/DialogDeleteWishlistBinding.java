/*
 * Binds the dialog_delete_wishlist layout and exposes its cancel text view and delete button. bind
 * requires both children and throws a NullPointerException naming the first missing id. inflate
 * builds the layout before binding its root, which must be a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class DialogDeleteWishlistBinding {
    private final LinearLayout rootView;

    public final TextView cancelText;

    public final Button deleteButton;

    private DialogDeleteWishlistBinding(LinearLayout rootView, TextView cancelText,
            Button deleteButton) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.deleteButton = deleteButton;
    }

    public static DialogDeleteWishlistBinding bind(View rootView) {
        int id;
        // The order of lookups decides which id is reported when several are missing:
        // button_cancel is checked before button_delete.
        missingId: {
            id = R.id.button_cancel;
            TextView cancelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.button_delete;
            Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            return new DialogDeleteWishlistBinding((LinearLayout) rootView, cancelText,
                    deleteButton);
        }
        // getResourceName turns the stored integer id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DialogDeleteWishlistBinding inflate(LayoutInflater inflater) {
        // With a null parent the layout is inflated detached and never added anywhere, so the
        // caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    public static DialogDeleteWishlistBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_delete_wishlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}

/*
 * Verifies that a LinearLayout-rooted placeholder layout contains seven required children (one
 * card view, two relative layouts and four shimmer containers) and wraps the root. bind is the
 * only way to build it, and there is no inflate method, so the caller inflates the layout and
 * passes the root in.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerPlaceholderBinding {
    private final LinearLayout rootView;

    /**
     * Only the root is kept: the other views are passed in by bind but not stored, so getRoot is
     * all this binding exposes.
     */
    private ShimmerPlaceholderBinding(LinearLayout rootView, CardView bottomLayout,
            ShimmerFrameLayout button1, ShimmerFrameLayout buttonDeleteReady,
            RelativeLayout layoutUp, RelativeLayout textLayout,
            ShimmerFrameLayout textViewTitleOne, ShimmerFrameLayout textViewTitlee) {
        this.rootView = rootView;
    }

    public static ShimmerPlaceholderBinding bind(View rootView) {
        int id;
        // Each found view is cast to its expected class, so a child with the right id but another
        // type fails with ClassCastException rather than the missing-view message.
        missingId: {
            id = R.id.bottom_layout;
            CardView bottomLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.button_1;
            ShimmerFrameLayout button1 = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.buttonDeleteReady;
            ShimmerFrameLayout buttonDeleteReady = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonDeleteReady == null) {
                break missingId;
            }

            id = R.id.layout_up;
            RelativeLayout layoutUp = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutUp == null) {
                break missingId;
            }

            id = R.id.text_layout;
            RelativeLayout textLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.text_view_title_one;
            ShimmerFrameLayout textViewTitleOne = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (textViewTitleOne == null) {
                break missingId;
            }

            id = R.id.textViewTitlee;
            ShimmerFrameLayout textViewTitlee = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (textViewTitlee == null) {
                break missingId;
            }

            return new ShimmerPlaceholderBinding((LinearLayout) rootView, bottomLayout, button1,
                    buttonDeleteReady, layoutUp, textLayout, textViewTitleOne, textViewTitlee);
        }
        // Reached only through break, with id still holding the first id that findChildViewById
        // could not resolve. For example, a missing text_layout gives a message ending in its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}

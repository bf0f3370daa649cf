/*
 * Binds the view tree inflated from activity_success_payment: a ConstraintLayout root with a
 * see-order button, an image, two text views and a toolbar. The inflate overloads produce the root
 * and pass it to bind, which requires each of the five children before it builds the binding.
 * getRoot returns the root view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class SuccessPaymentBinding {
    public final Button buttonSeeOrder;
    private final ConstraintLayout rootView;

    private SuccessPaymentBinding(ConstraintLayout constraintLayout, Button button, ImageView imageView, TextView textView, TextView textView2, Toolbar toolbar) {
        this.rootView = constraintLayout;
        this.buttonSeeOrder = button;
    }

    /**
     * Looks up five children in order and moves id forward before each lookup, so the thrown
     * message names the first one missing. For example, a layout without image_view reports that
     * id and skips the later lookups.
     */
    public static SuccessPaymentBinding bind(View view) {
        int id = R.id.button_see_order;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.button_see_order);
        if (button != null) {
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_view);
            if (imageView != null) {
                id = R.id.text_view_description;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_description);
                if (textView != null) {
                    id = R.id.text_view_success_payment;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_success_payment);
                    if (textView2 != null) {
                        id = R.id.toolbar_success_payment;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar_success_payment);
                        if (toolbar != null) {
                            // The root cast happens only after all children are found; a root that
                            // is not a ConstraintLayout then fails here with ClassCastException.
                            return new SuccessPaymentBinding((ConstraintLayout) view, button, imageView, textView, textView2, toolbar);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SuccessPaymentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates unattached and adds the view when asked, which requires a non-null viewGroup in
     * that case.
     */
    public static SuccessPaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_success_payment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

/*
 * Binds the view tree inflated from activity_success_online_payment, whose root is a
 * ConstraintLayout. It holds a see-order button, an image, three text views and a toolbar. The
 * inflate overloads inflate the layout and pass its root to bind, which requires every listed
 * child before it builds the binding. getRoot then returns the screen's root view.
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

public final class SuccessOnlinePaymentBinding {
    public final Button buttonSeeOrder;
    private final ConstraintLayout rootView;

    private SuccessOnlinePaymentBinding(ConstraintLayout constraintLayout, Button button, ImageView imageView, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, TextView textView3, Toolbar toolbar) {
        this.rootView = constraintLayout;
        this.buttonSeeOrder = button;
    }

    /**
     * Resolves six children in a fixed order and sets id before each lookup, so the exception
     * names the first absent child.
     */
    public static SuccessOnlinePaymentBinding bind(View view) {
        int id = R.id.button_see_order;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.button_see_order);
        if (button != null) {
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_view);
            if (imageView != null) {
                // The root is cast after the button and image are found but before the text views.
                // A root that is not a ConstraintLayout therefore throws ClassCastException before
                // the remaining children are checked.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                id = R.id.text_view_description;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_description);
                if (textView != null) {
                    id = R.id.text_view_other_description;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_other_description);
                    if (textView2 != null) {
                        id = R.id.text_view_success_payment;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_success_payment);
                        if (textView3 != null) {
                            id = R.id.toolbar_success_payment;
                            // The toolbar is the last requirement; if it is missing, the message
                            // names toolbar_success_payment even though every earlier child was
                            // found.
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar_success_payment);
                            if (toolbar != null) {
                                return new SuccessOnlinePaymentBinding(constraintLayout, button, imageView, constraintLayout, textView, textView2, textView3, toolbar);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SuccessOnlinePaymentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflation never attaches directly. When attachToParent is true the view is added afterwards,
     * which needs a non-null viewGroup.
     */
    public static SuccessOnlinePaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_success_online_payment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

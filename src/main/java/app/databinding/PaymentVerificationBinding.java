/*
 * Gives typed access to four views of activity_payment_verification, whose root is a
 * ConstraintLayout. inflate builds the tree and passes it to bind, which looks up nine children by
 * id in a fixed order. It throws a NullPointerException naming the first one missing. The
 * constructor receives all nine but keeps only buttonVerification, pinView, textViewForgetPin and
 * textViewTotalPayments, so the other five serve only as required parts of the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvidex.ezcustomview.pinview.EzPinView;
import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every exposed field is non-null for the life of an instance, since the private constructor is
 * reached only after all lookups succeed.
 */
public final class PaymentVerificationBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button buttonVerification;

    /**
     * Typed as the library's EzPinView, so the pin_view child must be that class; a different
     * class fails with ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final EzPinView pinView;

    @NonNull
    public final TextView textViewForgetPin;

    @NonNull
    public final TextView textViewTotalPayments;

    /**
     * Five arguments, namely the frame layout, three text views and the toolbar, are received but
     * not stored. Removing any of them from the layout still makes bind throw.
     */
    private PaymentVerificationBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull Button buttonVerification,
                                       @NonNull FrameLayout frameLayoutPaymentAmount,
                                       @NonNull TextView pinNotSuitable, @NonNull EzPinView pinView,
                                       @NonNull TextView textViewForgetPin,
                                       @NonNull TextView textViewInputPin,
                                       @NonNull TextView textViewPaymentVerification,
                                       @NonNull TextView textViewTotalPayments,
                                       @NonNull Toolbar toolbarPaymentVerification) {
        this.root = rootView;
        this.buttonVerification = buttonVerification;
        this.pinView = pinView;
        this.textViewForgetPin = textViewForgetPin;
        this.textViewTotalPayments = textViewTotalPayments;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaymentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentVerificationBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent afterwards when attachToParent is true; that
        // case needs a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.activity_payment_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentVerificationBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // Lookups run in the order written and stop at the first miss, leaving id set to that
        // view's id for the message below.
        missingId: {
            id = R.id.button_verification;
            Button buttonVerification = ViewBindings.findChildViewById(rootView, id);
            if (buttonVerification == null) {
                break missingId;
            }

            id = R.id.frame_layout_payment_amount;
            FrameLayout frameLayoutPaymentAmount = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutPaymentAmount == null) {
                break missingId;
            }

            id = R.id.pin_not_suitable;
            TextView pinNotSuitable = ViewBindings.findChildViewById(rootView, id);
            if (pinNotSuitable == null) {
                break missingId;
            }

            id = R.id.pin_view;
            EzPinView pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.text_view_forget_pin;
            TextView textViewForgetPin = ViewBindings.findChildViewById(rootView, id);
            if (textViewForgetPin == null) {
                break missingId;
            }

            id = R.id.text_view_input_pin;
            TextView textViewInputPin = ViewBindings.findChildViewById(rootView, id);
            if (textViewInputPin == null) {
                break missingId;
            }

            id = R.id.text_view_payment_verification;
            TextView textViewPaymentVerification = ViewBindings.findChildViewById(rootView, id);
            if (textViewPaymentVerification == null) {
                break missingId;
            }

            id = R.id.text_view_total_payments;
            TextView textViewTotalPayments = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotalPayments == null) {
                break missingId;
            }

            id = R.id.toolbar_payment_verification;
            // The toolbar is checked last, so its absence is reported only when all eight earlier
            // children are present.
            Toolbar toolbarPaymentVerification = ViewBindings.findChildViewById(rootView, id);
            if (toolbarPaymentVerification == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; another type throws ClassCastException
            // after every child was found.
            return new PaymentVerificationBinding((ConstraintLayout) rootView, buttonVerification,
                    frameLayoutPaymentAmount, pinNotSuitable, pinView, textViewForgetPin,
                    textViewInputPin, textViewPaymentVerification, textViewTotalPayments,
                    toolbarPaymentVerification);
        }
        // getResourceName turns the failing integer id into its package:type/entry name, for
        // example the name of pin_view when that child is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

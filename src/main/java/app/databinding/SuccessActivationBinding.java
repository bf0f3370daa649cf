/*
 * Gives typed access to the OK button and toolbar of activity_success_activation_branelia. inflate
 * builds the tree detached, attaches it to the parent only when asked, and hands it to bind. bind
 * looks up button_ok and then toolbar, and at the first one missing leaves the labeled block so
 * the code after it throws NullPointerException with that view's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

/**
 * View binding for activity_success_activation_branelia. It needs an OK button and a
 * ToolbarEzeepasar under a LinearLayout root.
 */
public final class SuccessActivationBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonOk;

    @NonNull
    public final ToolbarEzeepasar toolbar;

    private SuccessActivationBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
            @NonNull ToolbarEzeepasar toolbar) {
        this.rootView = rootView;
        this.buttonOk = buttonOk;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuccessActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SuccessActivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with false resolves layout params without attaching; a null
        // parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.activity_success_activation_branelia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuccessActivationBinding bind(@NonNull View rootView) {
        int id;
        // id holds the current lookup; with both children missing the message names button_ok,
        // since the lookup stops there.
        missingId: {
            id = R.id.button_ok;
            Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // A view with the toolbar id but another class fails with ClassCastException rather
            // than the missing-view message.
            ToolbarEzeepasar toolbar = (ToolbarEzeepasar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new SuccessActivationBinding((LinearLayout) rootView, buttonOk, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

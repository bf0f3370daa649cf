/*
 * View binding for bottom_sheet_dialog_location_permition, holding a confirm button and a close
 * image button under a LinearLayout root. inflate builds the tree detached, adds it to the parent
 * only when asked, and hands it to bind. bind checks the confirm button first and the close button
 * second, and the first one missing ends the labeled block and throws NullPointerException naming
 * its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class LocationPermissionBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final ImageButton imageViewClose;

    private LocationPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonConfirm, @NonNull ImageButton imageViewClose) {
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.imageViewClose = imageViewClose;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog_location_permition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationPermissionBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up id; if both children are missing, the message names
        // button_confirm because the lookup stops there.
        int id;
        missingId: {
            id = R.id.button_confirm;
            Button buttonConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.imageViewClose;
            // A view with this id that is not an ImageButton fails with ClassCastException rather
            // than the missing-view message.
            ImageButton imageViewClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageViewClose == null) {
                break missingId;
            }

            return new LocationPermissionBinding((LinearLayout) rootView, buttonConfirm,
                    imageViewClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the search field, image button and input layout of toolbar_ezeepasar_2. It
 * stores no reference to the root and has no getRoot, so a caller has to keep the inflated root
 * some other way, for example through the parent it was attached to. bind checks three children
 * and casts the root between lookups. It throws a NullPointerException naming the first missing
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding {
    @NonNull
    public final EditText editTextSearch;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final TextInputLayout textInputLayout;

    /**
     * Receives the root twice, as rootView and as headSidebarSearchDialog, and stores neither.
     */
    private SearchToolbarBinding(@NonNull RelativeLayout rootView,
                                 @NonNull EditText editTextSearch, @NonNull ImageButton imageButton,
                                 @NonNull RelativeLayout headSidebarSearchDialog,
                                 @NonNull TextInputLayout textInputLayout) {
        this.editTextSearch = editTextSearch;
        this.imageButton = imageButton;
        this.textInputLayout = textInputLayout;
    }

    @NonNull
    public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent when attachToParent is true; that case needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.toolbar_ezeepasar_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        missingId: {
            id = R.id.edit_text_search;
            EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
            if (editTextSearch == null) {
                break missingId;
            }

            id = R.id.image_button;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            // A non-RelativeLayout root throws ClassCastException here, but only after
            // edit_text_search and image_button were both found.
            RelativeLayout headSidebarSearchDialog = (RelativeLayout) rootView;

            id = R.id.text_input_layout;
            TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout == null) {
                break missingId;
            }

            // The same cast root fills both of the constructor's RelativeLayout parameters.
            return new SearchToolbarBinding(headSidebarSearchDialog, editTextSearch, imageButton,
                    headSidebarSearchDialog, textInputLayout);
        }
        // Converts the failing id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

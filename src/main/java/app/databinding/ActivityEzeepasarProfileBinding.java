/*
 * Wraps the root ConstraintLayout of activity_ezeepasar_profile and exposes no child views.
 * inflate builds the tree detached, adds it to the parent only when asked, then passes it to bind,
 * which casts the root, so a different root type fails with ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvilor.main.R;

public final class ActivityEzeepasarProfileBinding {

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityEzeepasarProfileBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEzeepasarProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEzeepasarProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding by hand means parent is needed only when attachToParent is
        // true; a null parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_ezeepasar_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEzeepasarProfileBinding bind(@NonNull View rootView) {
        // A cast of null would succeed, so this check is what keeps getRoot non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityEzeepasarProfileBinding((ConstraintLayout) rootView);
    }
}

/*
 * Checks that a root view is non-null and a LinearLayout, then wraps it; the binding keeps no
 * reference, so bind serves only as that check.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class SingleRootBinding2 {

    private SingleRootBinding2(@NonNull LinearLayout rootView) {
    }

    @NonNull
    public static SingleRootBinding2 bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SingleRootBinding2((LinearLayout) rootView);
    }
}

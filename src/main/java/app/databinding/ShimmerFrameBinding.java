/*
 * Checks that a view is a non-null ShimmerFrameLayout and returns a binding that keeps no
 * reference to it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerFrameBinding {
    private ShimmerFrameBinding(@NonNull ShimmerFrameLayout rootView) {
    }

    @NonNull
    public static ShimmerFrameBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A non-null view of any other type throws ClassCastException here.
        return new ShimmerFrameBinding((ShimmerFrameLayout) rootView);
    }
}

/*
 * Gives typed access to the progress bar and WebView of activity_privacy, whose root is a
 * LinearLayout. inflate builds the tree and hands it to bind, which checks progressBar and then
 * webView and throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

public final class PrivacyBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    /**
     * Private, so every instance comes from bind with both children already verified non-null.
     */
    private PrivacyBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
                           @NonNull WebView webView) {
        this.root = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivacyBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // If progressBar is missing, id still holds its id at the break and webView is never
        // searched.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // A root other than a LinearLayout throws ClassCastException here.
            return new PrivacyBinding((LinearLayout) rootView, progressBar, webView);
        }
        // Converts the failing id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

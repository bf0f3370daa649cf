/*
 * Binds the activity_agen layout, holding its ProgressBar and WebView under a LinearLayout root.
 * inflate passes the inflated root to bind, which throws with the first missing id if a view is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class WebViewBinding {
    private final LinearLayout rootView;

    public final ProgressBar progressBar;

    public final WebView webView;

    private WebViewBinding(LinearLayout rootView, ProgressBar progressBar,
            WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is neither attached nor given layout params from a container.
     */
    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so bind gets the layout root even when a parent is given;
        // addView attaches it afterwards.
        View root = inflater.inflate(R.layout.activity_agen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding bind(View rootView) {
        // Stops at the first required child view that is missing
        int id;
        // progressBar is checked first, so if both views are missing the error names progressBar.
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

            return new WebViewBinding((LinearLayout) rootView, progressBar, webView);
        }
        // getResourceName turns the failing numeric id into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_how_to_shop layout and gives typed access to its progress bar and web view
 * under a LinearLayout root. inflate creates the layout, and bind resolves both children, throwing
 * with the resource name of whichever is missing first.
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

public final class HowToShopBinding {
    private final LinearLayout rootView;

    public final ProgressBar progressBar;

    public final WebView webView;

    private HowToShopBinding(LinearLayout rootView, ProgressBar progressBar, WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public static HowToShopBinding bind(View rootView) {
        int id;
        missingId: {
            // progressBar is looked up first, so if both views are missing the error names
            // progressBar.
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new HowToShopBinding((LinearLayout) rootView, progressBar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HowToShopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HowToShopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. When attachToParent is true, parent.addView attaches
        // it, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_how_to_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same LinearLayout that bind received, cast once at construction.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}

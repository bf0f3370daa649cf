/*
 * Binds the view tree inflated from activity_f_a_q_branelia: a LinearLayout root with a progress
 * bar and a web view. The inflate overloads inflate the layout and hand the root to bind, which
 * finds both required children once and stores them in fields. getRoot returns the view to show.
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

public final class FaqBinding {
    private final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final WebView webView;

    private FaqBinding(LinearLayout linearLayout, ProgressBar progressBar, WebView webView) {
        this.rootView = linearLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    /**
     * Checks progressBar first, then webView, updating id before each lookup so the thrown message
     * names the first child absent. A missing progressBar stops the search before webView is
     * looked up.
     */
    public static FaqBinding bind(View view) {
        int id = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
        if (progressBar != null) {
            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
            if (webView != null) {
                return new FaqBinding((LinearLayout) view, progressBar, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FaqBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated unattached; when attachToParent is true the view is added
     * afterwards, so viewGroup must then be non-null.
     */
    public static FaqBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_f_a_q_branelia, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

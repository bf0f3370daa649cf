/*
 * Gives typed access to the progress bar and web view of activity_snk_branelia. inflate builds the
 * tree detached, attaches it to the parent only when asked, and hands it to bind. bind looks up
 * progressBar and then webView, and the first lookup that returns null leaves the labeled block so
 * the code after it throws NullPointerException with that view's resource name.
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

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

/**
 * View binding for activity_snk_branelia. Both children are required, and the root must be a
 * LinearLayout.
 */
public final class SnkBraneliaBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    private SnkBraneliaBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnkBraneliaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SnkBraneliaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_snk_branelia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SnkBraneliaBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the lookup in progress, so after a break it names the view that was
        // missing.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webView;
            // A child with this id that is not a WebView fails with ClassCastException rather than
            // the missing-view message.
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new SnkBraneliaBinding((LinearLayout) rootView, progressBar, webView);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

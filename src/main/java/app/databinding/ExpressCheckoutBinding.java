/*
 * Checks that activity_branelia_registrasi_express_check_out contains its three required children
 * and wraps the inflated LinearLayout root. inflate builds the tree and calls bind, which looks up
 * progressBar, swipeRefreshLayout and webView in that order. It throws a NullPointerException
 * naming the first one absent. Code that needs those children has to find them again from
 * getRoot().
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilor.main.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binds activity_branelia_registrasi_express_check_out and exposes only the root. The progress
 * bar, swipe refresh layout and WebView must exist for bind to succeed, but no field exposes them.
 */
public final class ExpressCheckoutBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Only rootView is stored; the other three arguments are out of reach once the constructor
     * returns.
     */
    private ExpressCheckoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
                                   @NonNull SwipeRefreshLayout swipeRefreshLayout,
                                   @NonNull WebView webView) {
        this.root = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExpressCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpressCheckoutBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent by hand when attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_branelia_registrasi_express_check_out, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpressCheckoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // A break leaves id at the first lookup that failed; the later ones do not run.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // A root other than a LinearLayout throws ClassCastException here.
            return new ExpressCheckoutBinding((LinearLayout) rootView, progressBar, swipeRefreshLayout,
                    webView);
        }
        // Converts the failing id to its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * View binding for activity_notification_browser, giving typed access to a RecyclerView and a
 * ToolbarEzeepasar under a LinearLayout root. inflate builds the tree detached, attaches it when
 * asked, and hands it to bind. bind looks up the list first and the toolbar second; the first one
 * missing ends the labeled block and the code after it throws NullPointerException with that
 * view's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

public final class NotificationBrowserBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarEzeepasar toolbar;

    private NotificationBrowserBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull ToolbarEzeepasar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but false resolves layout params against the parent without
        // adding the view twice.
        View root = inflater.inflate(R.layout.activity_notification_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationBrowserBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked before the toolbar, so with both missing the message names recycler_view.
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // A view with the toolbar id but another class fails here with ClassCastException, not
            // the missing-view message.
            ToolbarEzeepasar toolbar = (ToolbarEzeepasar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new NotificationBrowserBinding((LinearLayout) rootView, recyclerView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

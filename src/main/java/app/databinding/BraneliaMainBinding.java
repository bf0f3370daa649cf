/*
 * Gives typed access to the views of activity_branelia_main, whose root is a RelativeLayout.
 * inflate builds the tree and passes its root to bind, which finds eight children by id in a fixed
 * order. bind also wraps the shimmer_loading child in a nested LinearLayoutBinding. It then either
 * constructs the binding or throws a NullPointerException naming the first missing id. Six of the
 * children end up in public fields, and the shimmer subtree is reached through shimmerPlaceholder
 * rather than as a plain View.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView;

import androidx.viewbinding.ViewBindings;

/**
 * Binds activity_branelia_main. constrain_layout and text_view_all_history must exist for bind to
 * succeed, even though no field exposes them.
 */
public final class BraneliaMainBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final Button buttonSeeAll;

    @NonNull
    public final BraneliaView braneliaView;

    @NonNull
    public final LinearLayout linearLayoutEmptyHistory;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Built from the child whose id is shimmer_loading, not an id matching this field's name.
     */
    @NonNull
    public final LinearLayoutBinding shimmerPlaceholder;

    @NonNull
    public final View viewLineTop;

    /**
     * Keeps the root and six children; the two remaining arguments are read only during the call
     * and cannot be reached from the binding afterwards.
     */
    private BraneliaMainBinding(@NonNull RelativeLayout rootView,
                                 @NonNull Button buttonSeeAll, @NonNull ConstraintLayout constrainLayout,
                                 @NonNull BraneliaView braneliaView,
                                 @NonNull LinearLayout linearLayoutEmptyHistory,
                                 @NonNull RecyclerView recyclerView, @NonNull LinearLayoutBinding shimmerPlaceholder,
                                 @NonNull TextView textViewAllHistory, @NonNull View viewLineTop) {
        this.root = rootView;
        this.buttonSeeAll = buttonSeeAll;
        this.braneliaView = braneliaView;
        this.linearLayoutEmptyHistory = linearLayoutEmptyHistory;
        this.recyclerView = recyclerView;
        this.shimmerPlaceholder = shimmerPlaceholder;
        this.viewLineTop = viewLineTop;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static BraneliaMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BraneliaMainBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root to parent afterwards when asked, so a true
        // attachToParent needs a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.activity_branelia_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BraneliaMainBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id so the resource name can be reported.
        int id;
        // id is updated before every search, so after a break it names the first view not found
        // and no later lookup has run.
        missingId: {
            id = R.id.button_see_all;
            Button buttonSeeAll = ViewBindings.findChildViewById(rootView, id);
            if (buttonSeeAll == null) {
                break missingId;
            }

            id = R.id.constrain_layout;
            ConstraintLayout constrainLayout = ViewBindings.findChildViewById(rootView, id);
            if (constrainLayout == null) {
                break missingId;
            }

            id = R.id.branelia_view;
            BraneliaView braneliaView = ViewBindings.findChildViewById(rootView, id);
            if (braneliaView == null) {
                break missingId;
            }

            id = R.id.linear_layout_empty_history;
            LinearLayout linearLayoutEmptyHistory = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutEmptyHistory == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.shimmer_loading;
            // Only presence is checked here, as a plain View; typed access comes from the nested
            // binding built next.
            View shimmerLoading = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLoading == null) {
                break missingId;
            }
            // Runs before text_view_all_history and view_line_top are checked, so anything thrown
            // by LinearLayoutBinding.bind surfaces ahead of a missing later id.
            LinearLayoutBinding shimmerPlaceholder = LinearLayoutBinding.bind(shimmerLoading);

            id = R.id.text_view_all_history;
            TextView textViewAllHistory = ViewBindings.findChildViewById(rootView, id);
            if (textViewAllHistory == null) {
                break missingId;
            }

            id = R.id.view_line_top;
            View viewLineTop = ViewBindings.findChildViewById(rootView, id);
            if (viewLineTop == null) {
                break missingId;
            }

            // Requires the root to be a RelativeLayout; another type throws ClassCastException
            // after all children were found.
            return new BraneliaMainBinding((RelativeLayout) rootView, buttonSeeAll, constrainLayout,
                    braneliaView, linearLayoutEmptyHistory, recyclerView, shimmerPlaceholder,
                    textViewAllHistory, viewLineTop);
        }
        // getResourceName converts the failing integer id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

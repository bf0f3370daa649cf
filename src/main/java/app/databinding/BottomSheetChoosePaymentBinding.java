/*
 * View binding for bottom_sheet_choose_payment, holding a close button, a list and a shimmer view
 * that is wrapped in its own RootOnlyBinding. bind looks up each required child in turn and, at
 * the first one missing, breaks out of the labeled block so one exit path throws with that view's
 * resource name. The root must be a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class BottomSheetChoosePaymentBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton imageClose;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RootOnlyBinding shimmerLoading;

    private BottomSheetChoosePaymentBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton imageClose, @NonNull RecyclerView recyclerView,
            @NonNull RootOnlyBinding shimmerLoading) {
        this.rootView = rootView;
        this.imageClose = imageClose;
        this.recyclerView = recyclerView;
        this.shimmerLoading = shimmerLoading;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetChoosePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind always sees the layout's own root; the parent gets it only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_choose_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetChoosePaymentBinding bind(@NonNull View rootView) {
        int id;
        // id holds the most recent lookup, so after a break it names the missing view; the block's
        // only normal exit is the return.
        missingId: {
            id = R.id.image_close;
            ImageButton imageClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.shimmer_loading;
            // Found as a plain View and handed to RootOnlyBinding.bind; the stored field is that
            // binding, not the view.
            View shimmerLoading = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLoading == null) {
                break missingId;
            }
            RootOnlyBinding binding_shimmerLoading = RootOnlyBinding.bind(shimmerLoading);

            return new BottomSheetChoosePaymentBinding((LinearLayout) rootView, imageClose,
                    recyclerView, binding_shimmerLoading);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

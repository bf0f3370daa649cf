/*
 * Holds the views of the history screen's layout, found once by id when the binding is built, so
 * callers read fields instead of repeating lookups. inflate is the only way to get one: it
 * inflates the layout with no parent and passes the root to the private constructor, and getRoot
 * hands that root back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;

/** Binds activity_history_branelia: the period field, the type buttons and the history list. */
public final class HistoryBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final EditText editText;
    @NonNull
    public final RadioGroup layoutButton;
    @NonNull
    public final RadioButton buttonAll;
    @NonNull
    public final RadioButton buttonPayment;
    @NonNull
    public final RadioButton buttonTopUp;
    @NonNull
    public final LinearLayoutBinding shimmerLoading;
    @NonNull
    public final LinearLayout layoutEmpty;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Lookups run once, in field order. The shimmer_loading view is passed to
     * LinearLayoutBinding.bind rather than stored as a plain view.
     */
    private HistoryBinding(@NonNull LinearLayout root) {
        this.root = root;
        editText = root.findViewById(R.id.edit_text);
        layoutButton = root.findViewById(R.id.layout_button);
        buttonAll = root.findViewById(R.id.button_all);
        buttonPayment = root.findViewById(R.id.button_payment);
        buttonTopUp = root.findViewById(R.id.button_top_up);
        shimmerLoading = LinearLayoutBinding.bind(root.findViewById(R.id.shimmer_loading));
        layoutEmpty = root.findViewById(R.id.layout_empty);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root comes back unattached, and the cast requires the layout's root
        // to be a LinearLayout or it throws ClassCastException.
        return new HistoryBinding((LinearLayout) inflater.inflate(R.layout.activity_history_branelia, null, false));
    }
}

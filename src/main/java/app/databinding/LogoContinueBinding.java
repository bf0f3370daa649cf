/*
 * Data-binding implementation for a layout with a logo, a continue button and a text view that
 * shows the card number from SuccessJoinMembershipViewModel. Setting the view model marks a dirty
 * bit and requests a rebind. executeBindings later consumes the bits under the lock and writes the
 * text, substituting a dash when the card number is null. No fields are observed, so changes
 * inside the view model only show after setViewModel or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.SuccessJoinMembershipViewModel;
import com.telvilor.main.R;
import com.telvilor.main.util.ScaleImageView;

public class LogoContinueBinding extends ProductImageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of untagged views to their slot in the mapBindings array: slot 2 is the logo and
     * slot 3 the continue button. Slot 0 (root) and slot 1 (text view) are found by their binding
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imageViewLogo, 2);
        sViewsWithIds.put(R.id.buttonContinue, 3);
    }

    private final RelativeLayout rootLayout;
    // bit 1: view model, bit 2: invalidate all, bits 4/8: card number null check branches
    private long mDirtyFlags = -1L;

    public LogoContinueBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array, one slot each for the root, text view, logo and
        // button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LogoContinueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (ScaleImageView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setViewModel(SuccessJoinMembershipViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets the flags under the same lock the setters use. A change that
            // arrives during binding sets a fresh bit and is bound on the next pass rather than
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SuccessJoinMembershipViewModel viewModel = this.viewModel;
        String cardNumber = null;
        long cardNumberDirtyFlags = dirtyFlags & 3L;
        boolean cardNumberNull = false;
        if (cardNumberDirtyFlags != 0L) {
            String cardNumberText = null;
            if (viewModel != null) {
                cardNumberText = viewModel.getCardNumberText();
            }
            cardNumberNull = cardNumberText == null;
            if (cardNumberDirtyFlags != 0L) {
                if (cardNumberNull) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            cardNumber = cardNumberText;
        }
        if ((dirtyFlags & 3L) != 0L) {
            // Mask 3 covers the view model and invalidate-all bits. With no view model, or with
            // getCardNumberText returning null, the text view shows "-".
            cardNumber = cardNumberNull ? "-" : cardNumber;
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, cardNumber);
        }


    }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variable == null || variable instanceof SuccessJoinMembershipViewModel) {
            setViewModel((SuccessJoinMembershipViewModel) variable);
            return true;
        }
        return false;
    }
}

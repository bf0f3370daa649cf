/*
 * Connects the referral code layout to an MGM view model through the ViewDataBinding lifecycle.
 * The public constructor fills an eight-slot bindings array from the root and the id map, passes
 * the views to the ScaleImageBinding constructor, and starts a first rebind. Setting the view
 * model or invalidating sets dirty bits and requests a rebind. executeBindings only clears those
 * bits, so hasPendingBindings turns false after each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;

import app.mgm.MgmViewModel;

/**
 * Data binding for the referral code screen (activity_referral_code). Its one variable is the
 * MGM view model; the views are found by id and the layout binds no expressions.
 */
public class ActivityReferralCodeBinding extends ScaleImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Maps view ids to slots of the bindings array; slot 0 is the root. */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buttonQrCode, 1);
        sViewsWithIds.put(R.id.buttonShare, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
        sViewsWithIds.put(R.id.imageViewHeader, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.textViewReferralCode, 7);
    }

    /**
     * Bit 0x1 marks a new view model and 0x2 a full invalidation; any nonzero value counts as
     * pending.
     */
    private long mDirtyFlags;

    public ActivityReferralCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityReferralCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (com.telvilor.main.util.ScaleImageView) bindings[4]
                , (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                );
        // Set to -1 before invalidateAll, which narrows it to 0x2 and schedules the first bind.
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variableId is never checked. Any null or MgmViewModel goes to setViewModel, and any
        // other type returns false.
        if (variable == null || variable instanceof MgmViewModel) {
            setViewModel((MgmViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MgmViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written here; the pass only resets the flags that setViewModel and
            // invalidateAll raised.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Data-binding implementation for a login form layout that fills two text views on each rebind:
 * the email input gets the saved email from UserManager, and a message view gets a fixed string.
 * The constructor maps the view tree into a 15-slot array, passes the slots to FormBaseBinding,
 * clears the binding tags, and calls invalidateAll, which marks dirty bit 0 and requests a rebind.
 * executeBindings then takes and clears the dirty flags under the lock and writes both texts when
 * bit 0 was set. No observable fields are tracked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvilor.main.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.catalog.UserManager;

public class LoginBinding extends FormBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageViewEzeelink, 3);
        sViewsWithIds.put(R.id.textInputLayoutEmail, 4);
        sViewsWithIds.put(R.id.textInputLayoutPassword, 5);
        sViewsWithIds.put(R.id.editTextPassword, 6);
        sViewsWithIds.put(R.id.checkbox, 7);
        sViewsWithIds.put(R.id.buttonForgotPassword, 8);
        sViewsWithIds.put(R.id.buttonSignIn, 9);
        sViewsWithIds.put(R.id.text_view, 10);
        sViewsWithIds.put(R.id.layoutLoginSosmed, 11);
        sViewsWithIds.put(R.id.buttonFbSignIn, 12);
        sViewsWithIds.put(R.id.buttonGoogleSignIn, 13);
        sViewsWithIds.put(R.id.buttonCreateAccount, 14);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public LoginBinding(@NonNull DataBindingComponent fmbComponent, @NonNull View root) {
        // 15 is the slot count, one more than 14, the highest index in sViewsWithIds.
        this(fmbComponent, root, ViewDataBinding.mapBindings(fmbComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LoginBinding(DataBindingComponent fmbComponent, View root, Object[] bindings) {
        super(fmbComponent, root, 0
            , (Button) bindings[14]
            , (Button) bindings[12]
            , (Button) bindings[8]
            , (Button) bindings[13]
            , (Button) bindings[9]
            , (CheckBox) bindings[7]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[6]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[11]
            , (TextInputLayout) bindings[4]
            , (TextInputLayout) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then tags the root
        // with this binding.
        this.inputEditText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because the rebind it requests reads
        // inputEditText and messageText.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the same lock that invalidateAll uses means a flag set while a
        // bind runs is kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String androidxDatabindingInverseAdapterSavedEmail = null;
        String ezeepasarMessage = null;

        if ((dirtyFlags & 0x1L) != 0) {
                androidxDatabindingInverseAdapterSavedEmail = UserManager.INSTANCE.getSavedEmail();
                ezeepasarMessage = "AppVersion 3.10.8";
        }
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewBindingAdapter.setText(this.inputEditText, androidxDatabindingInverseAdapterSavedEmail);
            TextViewBindingAdapter.setText(this.messageText, ezeepasarMessage);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to bit 0, the
     * only bit executeBindings reads.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /** This layout binds no variables; every id is accepted, as in the generated binding. */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }
}

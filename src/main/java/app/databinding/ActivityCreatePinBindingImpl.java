/*
 * Concrete binding for the create-PIN layout: the public constructor has
 * ViewDataBinding.mapBindings fill a 12-slot array from the view tree, and the private one casts
 * those slots into the base constructor. The layout has no variables or observed fields, so the
 * dirty flag only records that a rebind is pending and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.R;

public class ActivityCreatePinBindingImpl extends ActivityCreatePinBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots; slot 0 is the root, so these run 1 to 11, e.g. R.id.buttonCreate fills
   * slot 11 and becomes the second view argument.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.pinEntryViewCreatePin, 3);
    sViewsWithIds.put(R.id.pinEntryViewConfirmPin, 4);
    sViewsWithIds.put(R.id.buttonPromoCode, 5);
    sViewsWithIds.put(R.id.linearLayoutMemberMigration, 6);
    sViewsWithIds.put(R.id.scaleImageViewOldCard, 7);
    sViewsWithIds.put(R.id.editTextOldCardNumber, 8);
    sViewsWithIds.put(R.id.imageViewScanBarcodeMemberMigration, 9);
    sViewsWithIds.put(R.id.linearLayout, 10);
    sViewsWithIds.put(R.id.buttonCreate, 11);
  }

  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ActivityCreatePinBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 12 is the root plus the eleven ids above; sIncludes is null because no included layout is
    // bound.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityCreatePinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.Button) bindings[11]
        , (android.widget.Button) bindings[5]
        , (android.widget.EditText) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[6]
        , (me.philio.pinentry.PinEntryView) bindings[4]
        , (me.philio.pinentry.PinEntryView) bindings[3]
        , (com.telvilor.main.util.ScaleImageView) bindings[7]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    // Clearing the root's tag removes the marker mapBindings relied on; setRootTag then stores
    // this binding on the view passed in.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the flag at 0x2, replacing the initial -1, and schedules executeBindings.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

    /** This layout binds no variables; every id is accepted, as in the generated binding. */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

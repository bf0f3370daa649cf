/*
 * Connects a pending-transaction layout to PendingTransactionViewModel through data binding.
 * mapBindings gathers 18 views, setState stores the model, and a change in the observed
 * transaction LiveData marks the binding dirty. executeBindings reads and clears mDirtyFlags under
 * the lock and re-registers the observer. It then copies seven strings from the current
 * PendingTransaction, replaces each null with "-" and writes them into seven text views. Any one
 * of the three low dirty bits causes all seven texts to be recomputed and written; no single field
 * is refreshed on its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.viewmodel.PendingTransactionViewModel;

import com.telvilor.main.R;
import com.telvilor.main.model.PendingTransaction;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import me.philio.pinentry.PinEntryView;

public class PendingTransactionBinding extends PinProgressBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Slots for views that have ids but no binding expression; slots 0 to 7 are the root and the
   * seven text views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  // Bit 0: transaction LiveData, bit 1: state variable, bit 2: invalidate all.
  private long mDirtyFlags = -1L;
  
  private final LinearLayout layoutRoot;
  
  static {
    sViewsWithIds.put(R.id.smoothProgressBar, 8);
    sViewsWithIds.put(R.id.nestedScrollViewVerificationPin, 9);
    sViewsWithIds.put(R.id.imageViewEzeepoints, 10);
    sViewsWithIds.put(R.id.pinEntryView, 11);
    sViewsWithIds.put(R.id.buttonForgotPin, 12);
    sViewsWithIds.put(R.id.buttonRedeem, 13);
    sViewsWithIds.put(R.id.linearLayoutContentNotAvailable, 14);
    sViewsWithIds.put(R.id.imageView, 15);
    sViewsWithIds.put(R.id.textViewTitle, 16);
    sViewsWithIds.put(R.id.textViewDescription, 17);
  }
  
  public PendingTransactionBinding(DataBindingComponent bindingComponent, View root) {
    // 18 is the size of the bindings array, one more than the highest slot, 17, in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  
  private PendingTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the number of observed LiveData fields (slot 0 in onFieldChange); the casts must follow
    // the superclass constructor's parameter order, for instance slot 7 is the first TextView
    // argument and slot 17 the second.
    super(bindingComponent, root, 1, (Button)bindings[12], (Button)bindings[13], (ImageView)bindings[15], (ImageView)bindings[10], (LinearLayout)bindings[14], (NestedScrollView)bindings[9], (PinEntryView)bindings[11], (SmoothProgressBar)bindings[8], (TextView)bindings[7], (TextView)bindings[17], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[16], (TextView)bindings[2], (TextView)bindings[1], (TextView)bindings[6], (TextView)bindings[5]);
    this.layoutRoot = (LinearLayout)bindings[0];
    this.layoutRoot.setTag(null);
    // Clears the tags on the seven text views that receive text in executeBindings; setRootTag
    // then records this binding on the root.
    this.textViewStatus.setTag(null);
    this.textViewSubtitle.setTag(null);
    this.textViewMessage.setTag(null);
    this.textViewAction.setTag(null);
    this.textViewHint.setTag(null);
    this.textViewError.setTag(null);
    this.textViewTimer.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first pass writes all seven texts, each showing "-" until a
    // transaction arrives.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 4 is bit 2; any of the three low bits makes executeBindings do the full read and write.
      this.mDirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void setState(PendingTransactionViewModel state) {
    // The model is stored before the flag is raised, so the next executeBindings reads it; 4 is
    // the property id passed to notifyPropertyChanged.
    this.mState = state;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0, the transaction LiveData registered in executeBindings, is observed; any other
    // slot returns false.
    switch (localFieldId) {
      case 0:
        return onTransactionChanged((androidx.lifecycle.MutableLiveData<PendingTransaction>)object, fieldId);
    } 
    return false;
  }
  
  private boolean onTransactionChanged(androidx.lifecycle.MutableLiveData<PendingTransaction> Transaction, int fieldId) {
    // fieldId 0 signals a change of the LiveData's value; setting bit 0 and returning true asks
    // for a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      } 
      return true;
    } 
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a change during this pass sets fresh
      // bits for the next one.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    String uiStateStoreName = null;
    boolean uiStateTransTypeNameNull = false;
    boolean uiStateCardNumberNull = false;
    boolean uiStateIdNull = false;
    String uiStateTransTypeName = null;
    String uiStateCardNumber = null;
    String uiStateId = null;
    boolean uiStateTransactionValueNull = false;
    String uiStateTransactionValue = null;
    boolean uiStateMerchantNameNull = false;
    String uiStateMerchantName = null;
    boolean uiStateTransactionDateNull = false;
    String uiStateTransactionDate =  null;
    String uiStateStoreName1 = null;
    boolean uiStateStoreNameNull = false;
    PendingTransactionViewModel state = this.mState;
    // 0x7 keeps the three trigger bits; if none is set, the null flags stay false, the temps stay
    // null and nothing is written.
    long dirtyFlagValue = dirtyFlags & 0x7L;
    if (dirtyFlagValue != 0L) {
      LiveData<PendingTransaction> uiStateTransactionLiveData = null;
      PendingTransaction uiStateTransaction = null;
      if (state != null)
        uiStateTransactionLiveData = state.getPendingTransaction(); 
      // Re-registering slot 0 on each pass makes the binding follow the current model's LiveData;
      // with no model, null is registered and the slot holds nothing.
      updateLiveDataRegistration(0, uiStateTransactionLiveData);
      if (uiStateTransactionLiveData != null)
        uiStateTransaction = uiStateTransactionLiveData.getValue(); 
      // With no model, no LiveData or no value yet, all seven strings stay null, so every null
      // flag below becomes true.
      if (uiStateTransaction != null) {
        uiStateTransTypeName = uiStateTransaction.getTransTypeName();
        uiStateCardNumber = uiStateTransaction.getCardNumber();
        uiStateId = uiStateTransaction.getId();
        uiStateTransactionValue = uiStateTransaction.getTransactionValueInString();
        uiStateMerchantName = uiStateTransaction.getMerchantName();
        uiStateTransactionDate = uiStateTransaction.getTransactionDateInString();
        uiStateStoreName1 = uiStateTransaction.getStoreName();
      } 
      uiStateTransTypeNameNull = (uiStateTransTypeName == null);
      uiStateCardNumberNull = (uiStateCardNumber == null);
      uiStateIdNull = (uiStateId == null);
      uiStateTransactionValueNull = (uiStateTransactionValue == null);
      uiStateMerchantNameNull = (uiStateMerchantName == null);
      uiStateTransactionDateNull = (uiStateTransactionDate == null);
      uiStateStoreNameNull = (uiStateStoreName1 == null);
      if (dirtyFlagValue != 0L) {
        if (uiStateTransTypeNameNull) {
          dirtyFlags |= 0x400L;
        } else {
          dirtyFlags |= 0x200L;
        } 
      } 
      // The local dirtyFlags keeps its original low bits, so each of these 0x7 tests has the same
      // outcome as the check at the top of this block.
      if ((dirtyFlags & 0x7L) != 0L) {
        if (uiStateCardNumberNull) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        } 
      } 
      if ((dirtyFlags & 0x7L) != 0L) {
        if (uiStateIdNull) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        } 
      } 
      if ((dirtyFlags & 0x7L) != 0L) {
        if (uiStateTransactionValueNull) {
          dirtyFlags |= 0x100L;
        } else {
          dirtyFlags |= 0x80L;
        } 
      } 
      if ((dirtyFlags & 0x7L) != 0L) {
        if (uiStateMerchantNameNull) {
          dirtyFlags |= 0x4000L;
        } else {
          dirtyFlags |= 0x2000L;
        } 
      } 
      if ((dirtyFlags & 0x7L) != 0L) {
        if (uiStateTransactionDateNull) {
          dirtyFlags |= 0x1000L;
        } else {
          dirtyFlags |= 0x800L;
        } 
      } 
      if ((dirtyFlags & 0x7L) != 0L) {
        if (uiStateStoreNameNull) {
          dirtyFlags |= 0x10000L;
        } else {
          dirtyFlags |= 0x8000L;
        } 
      } 
      uiStateStoreName = uiStateStoreName1;
    } 
    String temp1 = null;
    String temp2 = null;
    String temp3 = null;
    String temp4= null;
    String temp5 = null;
    String temp6 = null;
    String temp7 = null;
    String temp8 = null;
    // The bits added above sit higher than 0x7, so this mask gives the same value as before.
    dirtyFlagValue = dirtyFlags & 0x7L;
    // Missing values are shown as "-".
    if (dirtyFlagValue != 0L) {
      // A transaction whose card number is null and whose store name is set yields temp2 "-" and
      // temp7 the store name.
      if (uiStateIdNull) {
        temp1 = "-";
      } else {
        temp1 = uiStateId;
      } 
      if (uiStateCardNumberNull) {
        temp2 = "-";
      } else {
        temp2 = uiStateCardNumber;
      } 
      if (uiStateTransactionValueNull) {
        temp3 = "-";
      } else {
        temp3 = uiStateTransactionValue;
      } 
      if (uiStateTransTypeNameNull) {
        temp4 = "-";
      } else {
        temp4 = uiStateTransTypeName;
      } 
      if (uiStateTransactionDateNull) {
        temp5 = "-";
      } else {
        temp5 = uiStateTransactionDate;
      } 
      if (uiStateMerchantNameNull) {
        temp6 = "-";
      } else {
        temp6 = uiStateMerchantName;
      } 
      if (uiStateStoreNameNull) {
        temp7 = "-";
      } else {
        temp7 = uiStateStoreName;
      } 
      // temp8 is a second reference to temp1, the id text, and is the value the hint view
      // receives.
      temp8 = temp1;
    } 
    if (dirtyFlagValue != 0L) {
      // The values do not follow the view names: card number goes to textViewStatus, merchant name
      // to subtitle, store name to message, date to action, id to hint, type name to error and
      // transaction value to timer.
      TextViewBindingAdapter.setText(this.textViewStatus, temp2);
      TextViewBindingAdapter.setText(this.textViewSubtitle, temp6);
      TextViewBindingAdapter.setText(this.textViewMessage, temp7);
      TextViewBindingAdapter.setText(this.textViewAction, temp5);
      TextViewBindingAdapter.setText(this.textViewHint, temp8);
      TextViewBindingAdapter.setText(this.textViewError, temp4);
      TextViewBindingAdapter.setText(this.textViewTimer, temp3);
    } 
  }

    /** Hands the layout's variable to its setter by type (BR declares no variable ids). */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variable == null || variable instanceof PendingTransactionViewModel) {
            setState((PendingTransactionViewModel) variable);
            return true;
        }
        return false;
    }
}

/*
 * Connects a contact-us layout to HowToContactUsViewModel. mapBindings collects 21 views into an
 * array whose slots feed the superclass constructor, and mDirtyFlags records what needs
 * refreshing. Setting the view model, or a change in either observed LiveData (customer profile
 * and can-submit flag), sets a bit and requests a rebind. executeBindings then reads and clears
 * the flags under the lock, re-registers both observers, writes the customer's name, email and
 * phone into three text fields, and sets the cancel button's enabled state from the flag. Every
 * read and write of the flags is synchronized on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.customer.Customer;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.textfield.TextInputEditText;

import home.viewmodel.HowToContactUsViewModel;

public class ContactUsBinding extends HowToContactUsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Maps view ids to array slots for views that have an id but no binding expression; slots 0 to 4
   * go to the root and the four views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  // Bit 0: customer LiveData, bit 1: can-submit LiveData, bit 2: view model variable, bit 3: invalidate all.
  private long mDirtyFlags = -1L;
  
  private final LinearLayout layoutRoot;
  
  static {
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.text_view_contact_us, 6);
    sViewsWithIds.put(R.id.map, 7);
    sViewsWithIds.put(R.id.text_view_office, 8);
    sViewsWithIds.put(R.id.text_view_office_address, 9);
    sViewsWithIds.put(R.id.text_view_info_ezeepasar, 10);
    sViewsWithIds.put(R.id.layout_input_data, 11);
    sViewsWithIds.put(R.id.auto_complete_necessity, 12);
    sViewsWithIds.put(R.id.edit_text_message, 13);
    sViewsWithIds.put(R.id.text_view_help_service, 14);
    sViewsWithIds.put(R.id.text_view_whatsapp, 15);
    sViewsWithIds.put(R.id.text_view_info, 16);
    sViewsWithIds.put(R.id.layout_information, 17);
    sViewsWithIds.put(R.id.text_view_instagram, 18);
    sViewsWithIds.put(R.id.text_view_facebook, 19);
    sViewsWithIds.put(R.id.button_info_help, 20);
  }
  
  public ContactUsBinding(DataBindingComponent bindingComponent, View root) {
    // 21 is the size of the bindings array, one more than the highest slot, 20, put in
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  
  private ContactUsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the number of observed LiveData fields (slots 0 and 1 in onFieldChange); the remaining
    // arguments are casts of array slots in the order the superclass constructor expects, so
    // changing the layout's ids means changing these indices.
    super(bindingComponent, root, 2, (AutoCompleteTextView)bindings[12], (Button)bindings[20], (Button)bindings[4], (TextInputEditText)bindings[2], (TextInputEditText)bindings[13], (TextInputEditText)bindings[1], (TextInputEditText)bindings[3], (LinearLayout)bindings[17], (LinearLayout)bindings[11], (RelativeLayout)bindings[7], (TextView)bindings[6], (TextView)bindings[19], (TextView)bindings[14], (TextView)bindings[16], (TextView)bindings[10], (TextView)bindings[18], (TextView)bindings[8], (TextView)bindings[9], (TextView)bindings[15], (ToolbarEzeepasar)bindings[5]);
    // Clears the tags on the views that take bound values; setRootTag then records this binding on
    // the root view.
    this.buttonCancel.setTag(null);
    this.editTextEmail.setTag(null);
    this.editTextName.setTag(null);
    this.editTextPhone.setTag(null);
    this.layoutRoot = (LinearLayout)bindings[0];
    this.layoutRoot.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings fills every field.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 8 is bit 3, and both masks used in executeBindings (0xD and 0xE) include it, so both the
      // customer block and the can-submit block run.
      this.mDirtyFlags = 8L;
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
  public void setViewModel(HowToContactUsViewModel viewModel) {
    // The field is set before bit 2 (0x4) is raised; 0xD and 0xE both contain bit 2, so a new view
    // model refreshes the customer fields and the button. 7 is the same property id that
    // setVariable checks.
    this.mViewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x4L;
    } 
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the customer LiveData,
    // 1 for can-submit; returning true tells the base class a rebind is needed.
    switch (localFieldId) {
      case 0:
        return onCustomerChanged((LiveData<Customer>)object, fieldId);
      case 1:
        return onEnabledChanged((LiveData<Boolean>)object, fieldId);
    } 
    return false;
  }
  
  private boolean onCustomerChanged(LiveData<Customer> Customer, int fieldId) {
    // fieldId 0 is a change of the LiveData's value itself; any other id is ignored and returns
    // false.
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      } 
      return true;
    } 
    return false;
  }
  
  private boolean onEnabledChanged(LiveData<Boolean> Enabled, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
      } 
      return true;
    } 
    return false;
  }
  
  @Override
  protected void executeBindings() {
    String vmCustomerEmail, vmCustomerPhone, vmCustomerName;
    long dirtyFlags = 0L;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a change that arrives during this pass
      // sets new bits for the next pass instead of being lost.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    boolean vmCanSubmitSafeUnboxValue = false;
    HowToContactUsViewModel viewModel = this.mViewModel;
    // 0xF covers all four bits; when none is set, nothing below runs and the three strings stay
    // null.
    long dirtyFlagValue = dirtyFlags & 0xFL;
    if (dirtyFlagValue != 0L) {
      vmCustomerEmail = null;
      vmCustomerPhone = null;
      vmCustomerName = null;
      // 0xD is bits 0, 2 and 3: the customer LiveData changed, a new view model was set, or
      // everything was invalidated. After setViewModel alone the flags are 0x4, so 0x4 & 0xD and
      // 0x4 & 0xE are both nonzero and both blocks run.
      if ((dirtyFlags & 0xDL) != 0L) {
        LiveData<Customer> vmCustomerLiveData = null;
        Customer vmCustomer = null;
        if (viewModel != null)
          vmCustomerLiveData = viewModel.getProfile(); 
        // Registering even a null LiveData replaces the observer in slot 0, so the binding follows
        // the current view model's profile.
        updateLiveDataRegistration(0, vmCustomerLiveData);
        if (vmCustomerLiveData != null)
          vmCustomer = vmCustomerLiveData.getValue(); 
        // With no view model, no LiveData or no value yet, the strings stay null and the text
        // fields receive null text.
        if (vmCustomer != null) {
          vmCustomerEmail = vmCustomer.getEmail();
          vmCustomerPhone = vmCustomer.getMobile();
          vmCustomerName = vmCustomer.getName();
        } 
      } 
      // 0xE is bits 1, 2 and 3. A customer change alone (0x1) fails this test, so the button keeps
      // its current state.
      if ((dirtyFlags & 0xEL) != 0L) {
        LiveData<Boolean> vmCanSubmitLiveData = null;
        if (viewModel != null)
          vmCanSubmitLiveData = viewModel.getCanSubmit(); 
        updateLiveDataRegistration(1, vmCanSubmitLiveData);
        Boolean vmCanSubmit = (vmCanSubmitLiveData != null) ? vmCanSubmitLiveData.getValue() : null;
        // safeUnbox turns a null Boolean into false, so the button is disabled until the LiveData
        // holds true.
        vmCanSubmitSafeUnboxValue = safeUnbox(vmCanSubmit);
      } 
    } else {
      vmCustomerEmail = null;
      vmCustomerPhone = null;
      vmCustomerName = null;
    } 
    // The widget writes use the same masks as the reads, so a view is touched only when its value
    // was recomputed in this pass.
    if ((dirtyFlags & 0xEL) != 0L)
      this.buttonCancel.setEnabled(vmCanSubmitSafeUnboxValue); 
    if ((dirtyFlags & 0xDL) != 0L) {
      TextViewBindingAdapter.setText(this.editTextEmail, vmCustomerEmail);
      TextViewBindingAdapter.setText(this.editTextName, vmCustomerName);
      TextViewBindingAdapter.setText(this.editTextPhone, vmCustomerPhone);
    } 
  }

    /** Hands the layout's variable to its setter by id (7, as used in setViewModel) and type. */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (variableId == 7 && (variable == null || variable instanceof HowToContactUsViewModel)) {
            setViewModel((HowToContactUsViewModel) variable);
            return true;
        }
        return false;
    }
}

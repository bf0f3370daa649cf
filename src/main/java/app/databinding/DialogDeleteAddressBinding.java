/*
 * Inflates or binds a delete-address dialog layout, looking up a cancel text view and then a
 * delete button by id. Because id is updated before each lookup, the NullPointerException thrown
 * for a missing child names the first id that was not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class DialogDeleteAddressBinding {
  private final LinearLayout rootView;
  
  public final TextView textViewCancel;
  
  public final Button buttonDelete;
  
  private DialogDeleteAddressBinding(LinearLayout rootView, TextView textViewCancel, Button buttonDelete) {
    this.rootView = rootView;
    this.textViewCancel = textViewCancel;
    this.buttonDelete = buttonDelete;
  }
  
  public LinearLayout getRoot() {
    return this.rootView;
  }
  
  public static DialogDeleteAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  public static DialogDeleteAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so bind gets the dialog's own root; it is added to
    // parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_delete_address, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  public static DialogDeleteAddressBinding bind(View rootView) {
    int id = R.id.button_cancel;
    // The cancel view is found under R.id.button_cancel and held as a TextView; a Button also
    // passes this cast, since Button extends TextView.
    TextView textViewCancel = (TextView)ViewBindings.findChildViewById(rootView, R.id.button_cancel);
    if (textViewCancel != null) {
      id = R.id.button_delete;
      Button buttonDelete = (Button)ViewBindings.findChildViewById(rootView, R.id.button_delete);
      if (buttonDelete != null)
        return new DialogDeleteAddressBinding((LinearLayout)rootView, textViewCancel, buttonDelete); 
    } 
    // Reached when either lookup returns null; id still holds the id of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

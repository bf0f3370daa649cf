/*
 * Inflates or binds a dialog layout that has a LinearLayout root and one required button, exposing
 * the root through getRoot and the button as a field. Both inflate overloads end in bind, which
 * throws a NullPointerException naming the button's id if the button is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class DialogChangeStockInformationBinding {
  private final LinearLayout rootView;
  
  public final Button buttonBackToCart;
  
  private DialogChangeStockInformationBinding(LinearLayout rootView, Button buttonBackToCart) {
    this.rootView = rootView;
    this.buttonBackToCart = buttonBackToCart;
  }
  
  public LinearLayout getRoot() {
    return this.rootView;
  }
  
  public static DialogChangeStockInformationBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }
  
  public static DialogChangeStockInformationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards only when asked, so bind always
    // receives the layout's own root; attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.dialog_change_stock_information, parent, false);
    if (attachToParent)
      parent.addView(root); 
    return bind(root);
  }
  
  public static DialogChangeStockInformationBinding bind(View rootView) {
    Button buttonBackToCart;
    int id = R.id.button_back_to_cart;
    View view = ViewBindings.findChildViewById(rootView, R.id.button_back_to_cart);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } 
    buttonBackToCart = (Button)view;
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new DialogChangeStockInformationBinding((LinearLayout)rootView, buttonBackToCart);
  }
}

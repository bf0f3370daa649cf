/*
 * Binds an inflated address-item view to its two required child views by id, checking them in a
 * fixed order. If one is absent it throws a NullPointerException that names the first missing id;
 * the root is cast to LinearLayout but not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import com.telvilor.main.R;

public final class AddressItemBinding {
  public final View recipientPhoneNumber;
  
  public final View recipientAddress;
  
  private AddressItemBinding(LinearLayout rootView, View recipientPhoneNumber, View recipientAddress) {
    this.recipientPhoneNumber = recipientPhoneNumber;
    this.recipientAddress = recipientAddress;
  }
  
  public static AddressItemBinding bind(View rootView) {
    // id records which lookup failed so the exception message can name it through getResourceName.
    int id;
    View textViewPhoneNumberPenerima = ViewBindings.findChildViewById(rootView, R.id.textViewPhoneNumberPenerima);
    if (textViewPhoneNumberPenerima != null) {
      View texvViewAlamatPenerima = ViewBindings.findChildViewById(rootView, R.id.texvViewAlamatPenerima);
      // Both children were found; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      if (texvViewAlamatPenerima != null)
        return new AddressItemBinding((LinearLayout)rootView, textViewPhoneNumberPenerima, texvViewAlamatPenerima); 
      id = R.id.texvViewAlamatPenerima;
    } else {
      id = R.id.textViewPhoneNumberPenerima;
    } 
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

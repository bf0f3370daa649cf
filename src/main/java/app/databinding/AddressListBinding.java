/*
 * Inflates or wraps the address-list layout and gives callers typed references to its two add
 * buttons, its list and its toolbar. Both inflate overloads end in bind, which looks up each
 * required child by id in a fixed order. It builds the binding only when every child is present,
 * and the first absent one aborts with an exception naming its resource. The resulting holder's
 * fields are final once built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;

import androidx.viewbinding.ViewBindings;

public final class AddressListBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonAddAddress;

  @NonNull
  public final Button buttonAddAddressEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  private AddressListBinding(@NonNull LinearLayout root, @NonNull Button buttonAddAddress,
      @NonNull Button buttonAddAddressEmpty, @NonNull LinearLayout layoutEmpty,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewDeliveryAddress,
      @NonNull ToolbarEzeepasar toolbar) {
    this.root = root;
    this.buttonAddAddress = buttonAddAddress;
    this.buttonAddAddressEmpty = buttonAddAddressEmpty;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the new root rather than the
    // parent, while parent still supplies layout parameters. Attaching happens on the next line
    // instead.
    View root = inflater.inflate(R.layout.activity_my_list_address, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching. When a break leaves this block, id still holds the
    // view that was missing, and the message below names it.
    missingId: {
      id = R.id.button_add_address;
      Button buttonAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAddress == null) {
        break missingId;
      }

      id = R.id.button_add_address_empty_state;
      Button buttonAddAddressEmpty = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAddressEmpty == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_address;
      TextView textViewDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root isn't a LinearLayout.
      return new AddressListBinding((LinearLayout) rootView, buttonAddAddress, buttonAddAddressEmpty,
          layoutEmpty, recyclerView, textViewDeliveryAddress, toolbar);
    }
    // getResourceName gives the full package:type/entry name, so a missing toolbar is reported by
    // name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

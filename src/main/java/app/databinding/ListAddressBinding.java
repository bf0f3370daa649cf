/*
 * Wraps the address list layout, whose root is a ScrollView, and exposes two buttons, the
 * empty-state and non-empty layouts, and the RecyclerView. inflate creates the views, and bind
 * checks six child ids in order. bind builds the binding when every one is found and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilor.main.R;
import androidx.viewbinding.ViewBindings;

public final class ListAddressBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonAddAddress;

  @NonNull
  public final LinearLayout emptyAddressLayout;

  @NonNull
  public final LinearLayout notEmptyAddress;

  @NonNull
  public final RecyclerView recyclerView;

  private ListAddressBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull Button buttonAddAddress, @NonNull LinearLayout emptyAddressLayout,
      @NonNull LinearLayout notEmptyAddress, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewDeliverAddress) {
    this.rootView = rootView;
    this.button = button;
    this.buttonAddAddress = buttonAddAddress;
    this.emptyAddressLayout = emptyAddressLayout;
    this.notEmptyAddress = notEmptyAddress;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params and adds the view by hand afterwards. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_list_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAddressBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and is reported below.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the first id not found.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_add_address;
      Button buttonAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAddress == null) {
        break missingId;
      }

      id = R.id.empty_address_layout;
      LinearLayout emptyAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddressLayout == null) {
        break missingId;
      }

      id = R.id.not_empty_address;
      LinearLayout notEmptyAddress = ViewBindings.findChildViewById(rootView, id);
      if (notEmptyAddress == null) {
        break missingId;
      }

      // The id looked up is R.id.recyclerview, while the field is named recyclerView.
      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_deliver_address;
      TextView textViewDeliverAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliverAddress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new ListAddressBinding((ScrollView) rootView, button, buttonAddAddress,
          emptyAddressLayout, notEmptyAddress, recyclerView, textViewDeliverAddress);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

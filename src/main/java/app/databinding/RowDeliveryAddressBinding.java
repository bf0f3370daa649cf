/*
 * Binds the row_delivery_address layout, whose root must be a FrameLayout, into fields for its
 * checkbox and text views. inflate builds the row and passes the root to bind, which looks up
 * eight required ids in order and throws a NullPointerException naming the first one that is
 * absent. Only the three-argument inflate exists, so callers always state a parent and whether to
 * attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilor.main.R;
import androidx.viewbinding.ViewBindings;

public final class RowDeliveryAddressBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * The same object that getRoot returns, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView textViewAddressName;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewReceiverAddress;

  @NonNull
  public final TextView textViewReceiverName;

  @NonNull
  public final TextView textViewReceiverPhone;

  @NonNull
  public final TextView textViewPrimary;

  /**
   * textViewUtama is stored as textViewPrimary, and the view bind found under
   * text_view_receiver_phone_number arrives as textViewReceiverPhone.
   */
  private RowDeliveryAddressBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox,
      @NonNull FrameLayout container, @NonNull TextView textViewAddressName,
      @NonNull TextView textViewDelete, @NonNull TextView textViewEdit,
      @NonNull TextView textViewReceiverAddress, @NonNull TextView textViewReceiverName,
      @NonNull TextView textViewReceiverPhone, @NonNull TextView textViewUtama) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.container = container;
    this.textViewAddressName = textViewAddressName;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewReceiverAddress = textViewReceiverAddress;
    this.textViewReceiverName = textViewReceiverName;
    this.textViewReceiverPhone = textViewReceiverPhone;
    this.textViewPrimary = textViewUtama;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; a true attachToParent then adds the row itself
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_delivery_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeliveryAddressBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the error path below knows which view was missing.
    missingId: {
      id = R.id.checkbox;
      // The cast fails with ClassCastException if the view under this id is not a CheckBox.
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox);
      if (checkbox == null) {
        break missingId;
      }

      // container is not looked up by id; it is the root cast to FrameLayout, so it can never be
      // missing and no id is recorded for it.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.text_view_address_name;
      TextView textViewAddressName = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_address_name);
      if (textViewAddressName == null) {
        break missingId;
      }

      id = R.id.text_view_delete;
      TextView textViewDelete = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_delete);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.text_view_edit;
      TextView textViewEdit = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_edit);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.text_view_receiver_address;
      TextView textViewReceiverAddress = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_receiver_address);
      if (textViewReceiverAddress == null) {
        break missingId;
      }

      id = R.id.text_view_receiver_name;
      TextView textViewReceiverName = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_receiver_name);
      if (textViewReceiverName == null) {
        break missingId;
      }

      id = R.id.text_view_receiver_phone_number;
      TextView textViewReceiverPhoneNumber = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_receiver_phone_number);
      if (textViewReceiverPhoneNumber == null) {
        break missingId;
      }

      id = R.id.text_view_utama;
      TextView textViewUtama = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_view_utama);
      if (textViewUtama == null) {
        break missingId;
      }

      // All eight lookups succeeded; the root is cast again for the rootView field, giving the
      // same object as container.
      return new RowDeliveryAddressBinding((FrameLayout) rootView, checkbox, container,
          textViewAddressName, textViewDelete, textViewEdit, textViewReceiverAddress,
          textViewReceiverName, textViewReceiverPhoneNumber, textViewUtama);
    }
    // For example, if text_view_utama were absent, id would still hold R.id.text_view_utama and
    // its resource name would end the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Abstract data-binding base for the create-PIN layout: its constructor receives the layout's
 * eleven views in the order ActivityCreatePinBindingImpl casts them, but passes only the
 * component, root and field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.telvilor.main.util.ScaleImageView;
import com.google.android.material.appbar.AppBarLayout;

import me.philio.pinentry.PinEntryView;

public abstract class ActivityCreatePinBinding extends ViewDataBinding {
  protected ActivityCreatePinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button buttonCreate, Button buttonPromoCode,
      EditText editTextOldCardNumber, ImageView imageViewScanBarcodeMemberMigration,
      LinearLayout linearLayout, LinearLayout linearLayoutMemberMigration,
      PinEntryView pinEntryViewConfirmPin, PinEntryView pinEntryViewCreatePin,
      ScaleImageView scaleImageViewOldCard, Toolbar toolbar) {
    // None of the views is stored, so this type exposes no view fields.
    super(_bindingComponent, _root, _localFieldCount);
  }
}

/*
 * Holds the edit-address form's views as public final references: eight text inputs, three input
 * layouts, a floating action button, a switch, a button, an image, two text views and two
 * containers. The class is abstract. inflate asks ViewDataBinding.inflateInternal to build the
 * layout, and the concrete binding returned supplies the views through the protected constructor.
 * The protected bindingComponent field holds an AddressFormViewModel reference that subclasses can
 * read or set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.address.AddressFormViewModel;

import com.telvilor.main.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityEditAddressBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText editText1;

  @NonNull
  public final TextInputEditText editText2;

  @NonNull
  public final TextInputEditText editText3;

  @NonNull
  public final TextInputEditText editText4;

  @NonNull
  public final TextInputEditText editText5;

  @NonNull
  public final TextInputEditText editText6;

  @NonNull
  public final TextInputEditText editText7;

  @NonNull
  public final TextInputEditText editText8;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final TextInputLayout textInputLayout6;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * This is not the same value as the _bindingComponent constructor argument, which goes to
   * ViewDataBinding instead. This field is typed AddressFormViewModel.
   */
  protected AddressFormViewModel bindingComponent;

  protected ActivityEditAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText editText1, TextInputEditText editText2, TextInputEditText editText3,
      TextInputEditText editText4, TextInputEditText editText5, TextInputEditText editText6,
      TextInputEditText editText7, TextInputEditText editText8, FloatingActionButton fab,
      ImageView imageView, TextInputLayout textInputLayout4, TextInputLayout textInputLayout5,
      TextInputLayout textInputLayout6, RelativeLayout relativeLayout, Button button,
      LinearLayout linearLayout, SwitchCompat switchCompat, TextView textView1, TextView textView2) {
    // _localFieldCount tells ViewDataBinding how many observable slots to allocate for the fields
    // this layout tracks. The remaining arguments are stored as given, one per public field and in
    // the same order.
    super(_bindingComponent, _root, _localFieldCount);
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.editText5 = editText5;
    this.editText6 = editText6;
    this.editText7 = editText7;
    this.editText8 = editText8;
    this.fab = fab;
    this.imageView = imageView;
    this.textInputLayout4 = textInputLayout4;
    this.textInputLayout5 = textInputLayout5;
    this.textInputLayout6 = textInputLayout6;
    this.relativeLayout = relativeLayout;
    this.button = button;
    this.linearLayout = linearLayout;
    this.switchCompat = switchCompat;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @NonNull
  public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent registered through DataBindingUtil, which is
    // null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates detached, with a null parent and attachToParent false, and casts the result. The
    // cast relies on the data-binding registry mapping activity_edit_address to a subclass of this
    // type.
    return (ActivityEditAddressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_address, null, false, _bindingComponent);
  }
}

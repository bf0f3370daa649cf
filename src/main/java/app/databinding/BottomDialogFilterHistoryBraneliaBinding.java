/*
 * Holds typed references to a filter bottom dialog: an OK button, a close image and a radio group
 * with four period options. bind looks up eight child views by ID, throws on the first missing
 * one, and then wraps the ConstraintLayout root. inflate builds the layout and hands it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvilor.main.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for bottom_dialog_filter_history_branelia. The root must be a ConstraintLayout.
 */
public final class BottomDialogFilterHistoryBraneliaBinding {
  /**
   * Returned by getRoot; it is the same object bind received, after its ConstraintLayout cast.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton radioLastMonth;

  @NonNull
  public final MaterialRadioButton radioThisMonth;

  @NonNull
  public final MaterialRadioButton radioThisWeek;

  @NonNull
  public final MaterialRadioButton radioToday;

  /**
   * textView is required by bind and accepted here but not stored, so callers have no field for
   * it.
   */
  private BottomDialogFilterHistoryBraneliaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOk, @NonNull ImageView imageViewClose, @NonNull RadioGroup radioGroup,
      @NonNull MaterialRadioButton radioLastMonth, @NonNull MaterialRadioButton radioThisMonth,
      @NonNull MaterialRadioButton radioThisWeek, @NonNull MaterialRadioButton radioToday,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.imageViewClose = imageViewClose;
    this.radioGroup = radioGroup;
    this.radioLastMonth = radioLastMonth;
    this.radioThisMonth = radioThisMonth;
    this.radioThisWeek = radioThisWeek;
    this.radioToday = radioToday;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogFilterHistoryBraneliaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachment off, so this overload never touches a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogFilterHistoryBraneliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_dialog_filter_history_branelia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogFilterHistoryBraneliaBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, and breaking out of this block leaves it at the
    // missing view's ID. For example, if radio_this_week is absent, the checks for button_ok
    // through radio_this_month pass, and id is R.id.radio_this_week when the exception is built.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.image_view_close;
      ImageView imageViewClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_last_month;
      MaterialRadioButton radioLastMonth = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioLastMonth == null) {
        break missingId;
      }

      id = R.id.radio_this_month;
      MaterialRadioButton radioThisMonth = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioThisMonth == null) {
        break missingId;
      }

      id = R.id.radio_this_week;
      MaterialRadioButton radioThisWeek = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioThisWeek == null) {
        break missingId;
      }

      id = R.id.radio_today;
      MaterialRadioButton radioToday = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioToday == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views.
      return new BottomDialogFilterHistoryBraneliaBinding((ConstraintLayout) rootView, buttonOk,
          imageViewClose, radioGroup, radioLastMonth, radioThisMonth, radioThisWeek, radioToday,
          textView);
    }
    // Turns the int ID into a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

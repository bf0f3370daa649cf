/*
 * Gives typed access to the views of the change-password layout. The inflate overloads build the
 * layout's view tree and pass its root to bind. bind looks up each required child by id in a fixed
 * order. It then either builds a binding around them or throws on the first one that is absent.
 * The save button, the three password fields, their three input layouts, the forgot-password text
 * and the toolbar are kept as public fields. The four title text views must exist but are not
 * stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangePasswordBinding {
  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextInputEditText editTextConfirmPassword;

  @NonNull
  public final TextInputEditText editTextNewPassword;

  @NonNull
  public final TextInputEditText editTextOldPassword;

  @NonNull
  public final TextInputLayout inputLayoutConfirmPassword;

  @NonNull
  public final TextInputLayout inputLayoutNewPassword;

  @NonNull
  public final TextInputLayout inputLayoutOldPassword;

  @NonNull
  public final TextView textViewForgotPassword;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  /**
   * Returned by getRoot; its type is fixed to RelativeLayout by the cast in bind.
   */
  private final RelativeLayout rootView;

  /**
   * Receives all thirteen child views found by bind but assigns only nine of them, plus the root.
   * textViewTitle and the three textViewTitleInput views are dropped once the lookup has
   * succeeded.
   */
  private ChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSave,
      @NonNull TextInputEditText editTextConfirmPassword,
      @NonNull TextInputEditText editTextNewPassword,
      @NonNull TextInputEditText editTextOldPassword,
      @NonNull TextInputLayout inputLayoutConfirmPassword,
      @NonNull TextInputLayout inputLayoutNewPassword,
      @NonNull TextInputLayout inputLayoutOldPassword,
      @NonNull TextView textViewForgotPassword, @NonNull TextView textViewTitle,
      @NonNull TextView textViewTitleInputConfirmPassword,
      @NonNull TextView textViewTitleInputNewPassword,
      @NonNull TextView textViewTitleInputOldPassword, @NonNull ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.editTextConfirmPassword = editTextConfirmPassword;
    this.editTextNewPassword = editTextNewPassword;
    this.editTextOldPassword = editTextOldPassword;
    this.inputLayoutConfirmPassword = inputLayoutConfirmPassword;
    this.inputLayoutNewPassword = inputLayoutNewPassword;
    this.inputLayoutOldPassword = inputLayoutOldPassword;
    this.textViewForgotPassword = textViewForgotPassword;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterwards, so the
    // returned root is the layout's own root and not the parent. A true flag therefore needs a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_change_password_ezeepasar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block, which skips the constructor call.
    // Control then falls through to the error path with id still holding the identifier that was
    // not found. A full pass returns from inside the block.
    missingId: {
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.edit_text_confirm_password;
      TextInputEditText editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_new_password;
      TextInputEditText editTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_old_password;
      TextInputEditText editTextOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextOldPassword == null) {
        break missingId;
      }

      id = R.id.input_layout_confirm_password;
      TextInputLayout inputLayoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.input_layout_new_password;
      TextInputLayout inputLayoutNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNewPassword == null) {
        break missingId;
      }

      id = R.id.input_layout_old_password;
      TextInputLayout inputLayoutOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutOldPassword == null) {
        break missingId;
      }

      id = R.id.text_view_forgot_password;
      TextView textViewForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewForgotPassword == null) {
        break missingId;
      }

      // The title views are looked up only so that their absence fails fast; the constructor does
      // not keep them.
      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.text_view_title_input_confirm_password;
      TextView textViewTitleInputConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleInputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.text_view_title_input_new_password;
      TextView textViewTitleInputNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleInputNewPassword == null) {
        break missingId;
      }

      id = R.id.text_view_title_input_old_password;
      TextView textViewTitleInputOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleInputOldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException after all lookups have succeeded.
      return new ChangePasswordBinding((RelativeLayout) rootView, buttonSave,
          editTextConfirmPassword, editTextNewPassword, editTextOldPassword,
          inputLayoutConfirmPassword, inputLayoutNewPassword, inputLayoutOldPassword,
          textViewForgotPassword, textViewTitle, textViewTitleInputConfirmPassword,
          textViewTitleInputNewPassword, textViewTitleInputOldPassword, toolbar);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. For
    // example, if the new-password field is missing, the save-button and confirm-field lookups
    // succeed and id is left at R.id.edit_text_new_password. The exception then names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

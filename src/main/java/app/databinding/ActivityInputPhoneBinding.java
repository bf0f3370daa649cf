/*
 * Binds the phone entry layout R.layout.activity_input_phone_for_activation in the same way as the
 * other view bindings. inflate optionally attaches the root and then calls bind. bind requires
 * four ids in a fixed order and throws a NullPointerException that names the first one it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Only the private constructor creates instances, and only bind calls it, so each field is
 * non-null once an instance exists.
 */
public final class ActivityInputPhoneBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextInputEditText editTextPhone;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final ToolbarEzeepasar toolbar;

  private ActivityInputPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNext,
      @NonNull TextInputEditText editTextPhone, @NonNull TextInputLayout textInputLayout,
      @NonNull ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.editTextPhone = editTextPhone;
    this.textInputLayout = textInputLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true, the root is attached by addView
    // instead, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_input_phone_for_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputPhoneBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed; for example, with no
    // text_input_layout in the tree the message names that id, after button_next and
    // edit_text_phone were found.
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.edit_text_phone;
      TextInputEditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityInputPhoneBinding((LinearLayout) rootView, buttonNext, editTextPhone,
          textInputLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

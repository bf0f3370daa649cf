/*
 * Binds the account detail layout to typed view references. inflate builds the tree from
 * R.layout.activity_detail_account and hands its root to bind. bind looks up every required child
 * id in a fixed order and builds an instance only when all of them are found. The first id it
 * cannot find stops the lookups and is reported by resource name in a NullPointerException. The
 * instance keeps the root and a subset of the found views in final public fields, so callers read
 * views straight from those fields once binding has succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Immutable holder whose constructor is private, so instances come only from the static factories
 * and every instance has passed the full lookup in bind.
 */
public final class ActivityDetailAccountBinding {
  /**
   * The same object that bind was given, cast to RelativeLayout; it is not looked up by id like
   * the other views.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonEditAndUpdate;

  @NonNull
  public final Button buttonVerification;

  @NonNull
  public final TextInputEditText editTextDateBirth;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextPhone;

  @NonNull
  public final ImageButton imageButtonChangePhoto;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final RadioButton radioFemale;

  /**
   * radioFemale and radioMale are found by their own ids, independently of radioGroup; bind does
   * not check that they sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioMale;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout textInputDateBirth;

  @NonNull
  public final TextInputLayout textInputName;

  @NonNull
  public final TextInputLayout textInputPhone;

  @NonNull
  public final TextView textViewEmailNotVerified;

  @NonNull
  public final TextView textViewEmailVerified;

  @NonNull
  public final TextView textViewInformation;

  @NonNull
  public final TextView textViewJoinDate;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewWarning;

  @NonNull
  public final TextView textViewWarningPhone;

  /**
   * Typed as the app's own toolbar class, so the view with id toolbar must be that class or bind
   * fails when it assigns the lookup result.
   */
  @NonNull
  public final ToolbarEzeepasar toolbar;

  /**
   * Receives every view bind found, in bind's lookup order; bind is its only caller.
   */
  private ActivityDetailAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonEditAndUpdate, @NonNull Button buttonVerification,
      @NonNull CardView cardViewButton, @NonNull TextInputEditText editTextDateBirth,
      @NonNull TextInputEditText editTextEmail, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextPhone, @NonNull ImageButton imageButtonChangePhoto,
      @NonNull ImageView imageViewProfile, @NonNull RelativeLayout layoutImage,
      @NonNull RadioButton radioFemale, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioMale, @NonNull ScrollView scrollView,
      @NonNull TextInputLayout textInputDateBirth, @NonNull TextInputLayout textInputEmail,
      @NonNull TextInputLayout textInputName, @NonNull TextInputLayout textInputPhone,
      @NonNull TextView textViewDateBirth, @NonNull TextView textViewEmail,
      @NonNull TextView textViewEmailNotVerified, @NonNull TextView textViewEmailVerified,
      @NonNull TextView textViewGender, @NonNull TextView textViewInformation,
      @NonNull TextView textViewJoinDate, @NonNull TextView textViewName,
      @NonNull TextView textViewNameDetail, @NonNull TextView textViewPhone,
      @NonNull TextView textViewWarning, @NonNull TextView textViewWarningPhone,
      @NonNull ToolbarEzeepasar toolbar) {
    this.rootView = rootView;
    this.buttonEditAndUpdate = buttonEditAndUpdate;
    this.buttonVerification = buttonVerification;
    this.editTextDateBirth = editTextDateBirth;
    this.editTextEmail = editTextEmail;
    this.editTextName = editTextName;
    this.editTextPhone = editTextPhone;
    this.imageButtonChangePhoto = imageButtonChangePhoto;
    this.imageViewProfile = imageViewProfile;
    this.radioFemale = radioFemale;
    this.radioGroup = radioGroup;
    this.radioMale = radioMale;
    this.scrollView = scrollView;
    this.textInputDateBirth = textInputDateBirth;
    this.textInputName = textInputName;
    this.textInputPhone = textInputPhone;
    this.textViewEmailNotVerified = textViewEmailNotVerified;
    this.textViewEmailVerified = textViewEmailVerified;
    this.textViewInformation = textViewInformation;
    this.textViewJoinDate = textViewJoinDate;
    this.textViewName = textViewName;
    this.textViewWarning = textViewWarning;
    this.textViewWarningPhone = textViewWarningPhone;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not resolved against
   * any container and nothing is attached.
   */
  @NonNull
  public static ActivityDetailAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only supplies layout
    // parameters; attaching happens in the explicit addView below.
    View root = inflater.inflate(R.layout.activity_detail_account, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView, because nothing
    // checks parent first.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if an id is missing the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityDetailAccountBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Labelled block: a full pass returns from inside it, and any failed lookup breaks out to the
    // error path below with id still holding the id that failed.
    missingId: {
      id = R.id.button_edit_and_update;
      // findChildViewById searches below rootView, not rootView itself, and assigning its generic
      // result casts to Button, so a view of another class under this id throws ClassCastException
      // instead of being reported as missing.
      Button buttonEditAndUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditAndUpdate == null) {
        break missingId;
      }

      id = R.id.button_verification;
      Button buttonVerification = ViewBindings.findChildViewById(rootView, id);
      if (buttonVerification == null) {
        break missingId;
      }

      // Checked like every other lookup: a layout without this id fails binding even though no
      // public field exposes the card.
      id = R.id.card_view_button;
      CardView cardViewButton = ViewBindings.findChildViewById(rootView, id);
      if (cardViewButton == null) {
        break missingId;
      }

      // Each edit text and its TextInputLayout wrapper is found through a separate id, so both
      // must carry their own id in the layout.
      id = R.id.edit_text_date_birth;
      TextInputEditText editTextDateBirth = ViewBindings.findChildViewById(rootView, id);
      if (editTextDateBirth == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_name;
      TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.edit_text_phone;
      TextInputEditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.image_button_change_photo;
      ImageButton imageButtonChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonChangePhoto == null) {
        break missingId;
      }

      id = R.id.image_view_profile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.layout_image;
      RelativeLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.radio_female;
      RadioButton radioFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioFemale == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_male;
      RadioButton radioMale = ViewBindings.findChildViewById(rootView, id);
      if (radioMale == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_input_date_birth;
      TextInputLayout textInputDateBirth = ViewBindings.findChildViewById(rootView, id);
      if (textInputDateBirth == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      TextInputLayout textInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.text_input_name;
      TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.text_input_phone;
      TextInputLayout textInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputPhone == null) {
        break missingId;
      }

      id = R.id.text_view_date_birth;
      TextView textViewDateBirth = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateBirth == null) {
        break missingId;
      }

      id = R.id.text_view_email;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.text_view_email_not_verified;
      TextView textViewEmailNotVerified = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailNotVerified == null) {
        break missingId;
      }

      id = R.id.text_view_email_verified;
      TextView textViewEmailVerified = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailVerified == null) {
        break missingId;
      }

      id = R.id.text_view_gender;
      TextView textViewGender = ViewBindings.findChildViewById(rootView, id);
      if (textViewGender == null) {
        break missingId;
      }

      id = R.id.text_view_information;
      TextView textViewInformation = ViewBindings.findChildViewById(rootView, id);
      if (textViewInformation == null) {
        break missingId;
      }

      id = R.id.text_view_join_date;
      TextView textViewJoinDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinDate == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_name_detail;
      TextView textViewNameDetail = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameDetail == null) {
        break missingId;
      }

      id = R.id.text_view_phone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.text_view_warning;
      TextView textViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (textViewWarning == null) {
        break missingId;
      }

      id = R.id.text_view_warning_phone;
      TextView textViewWarningPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewWarningPhone == null) {
        break missingId;
      }

      // Last lookup. When several ids are missing, the earliest one in this sequence is reported;
      // for example, with both edit_text_name and toolbar absent, the message names
      // edit_text_name.
      id = R.id.toolbar;
      ToolbarEzeepasar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityDetailAccountBinding((RelativeLayout) rootView, buttonEditAndUpdate,
          buttonVerification, cardViewButton, editTextDateBirth, editTextEmail, editTextName,
          editTextPhone, imageButtonChangePhoto, imageViewProfile, layoutImage, radioFemale,
          radioGroup, radioMale, scrollView, textInputDateBirth, textInputEmail, textInputName,
          textInputPhone, textViewDateBirth, textViewEmail, textViewEmailNotVerified,
          textViewEmailVerified, textViewGender, textViewInformation, textViewJoinDate, textViewName,
          textViewNameDetail, textViewPhone, textViewWarning, textViewWarningPhone, toolbar);
    }
    // Converts the int id into its package:type/entry resource name, so a missing toolbar yields a
    // name ending in id/toolbar rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately instead of returning null, so a caller never receives a binding with
    // missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

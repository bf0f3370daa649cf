/*
 * Abstract data binding for a profile form. It keeps thirteen text inputs and two radio buttons as
 * final references and carries a bindable ProfileViewModel plus a plain click handler.
 * setViewModel is left to a concrete subclass, and setHandler stores the handler directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.profile2.ProfileViewModel;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class FormBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputEditText stateInput;

  @NonNull
  public final TextInputEditText zipInput;

  @NonNull
  public final TextInputEditText countryInput;

  @NonNull
  public final TextInputEditText dobInput;

  @NonNull
  public final TextInputEditText ssnInput;

  @NonNull
  public final TextInputEditText notesInput;

  @NonNull
  public final RadioButton maleRadio;

  @NonNull
  public final RadioButton femaleRadio;

  @Bindable
  protected ProfileViewModel viewModel;

  /**
   * Each kept field takes the matching input argument; for example, confirmPasswordInput receives
   * password2 and ssnInput receives the argument named id. The buttons, the two
   * CircularProgressBar arguments, the plain ProgressBar and the two TextInputLayouts are accepted
   * but not stored.
   */
  protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount, Button cart,
      Button submitButton, Button updateButton, CircularProgressBar btnUpdate,
      CircularProgressBar btnSubmit, TextInputEditText name,
      TextInputEditText email, TextInputEditText phone, TextInputEditText password,
      TextInputEditText password2, TextInputEditText address, TextInputEditText city,
      TextInputEditText state, TextInputEditText zip, TextInputEditText country,
      TextInputEditText birthday, TextInputEditText id, TextInputEditText note,
      ProgressBar progressBar, RadioButton radioMale, RadioButton radioFemale, TextInputLayout layoutBirthday,
      TextInputLayout layoutId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = name;
    this.emailInput = email;
    this.phoneInput = phone;
    this.passwordInput = password;
    this.confirmPasswordInput = password2;
    this.addressInput = address;
    this.cityInput = city;
    this.stateInput = state;
    this.zipInput = zip;
    this.countryInput = country;
    this.dobInput = birthday;
    this.ssnInput = id;
    this.notesInput = note;
    this.maleRadio = radioMale;
    this.femaleRadio = radioFemale;
  }

  /**
   * Abstract; how the model is stored and pushed into the layout is decided by the concrete
   * subclass.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

  /**
   * Returns the protected viewModel field, which stays null until something assigns it.
   */
  @Nullable
  public ProfileViewModel getViewModel() {
    return viewModel;
  }

  /** The layout's click handler (the screen itself). */
  protected View.OnClickListener handler;

  /**
   * Plain assignment: handler is not marked bindable and no rebind is requested, so this method by
   * itself does not push the new listener into already-executed bindings.
   */
  public void setHandler(@Nullable View.OnClickListener handler) {
    this.handler = handler;
  }

  @Nullable
  public View.OnClickListener getHandler() {
    return handler;
  }
}

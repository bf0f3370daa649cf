/*
 * Registration form that collects three text fields and an optional referral code, using a
 * LoginViewModel shared with the host activity. The text goes to validateRegistration under other
 * names: first name as email, last name as password and email as confirmPassword. The emailError,
 * passwordError and confirmPasswordError results are shown on those same three fields. Tapping the
 * referral button calls checkProfiling; profilingShown then toggles the button, and profilingDone
 * opens the referral dialog, whose result is stored in cardNumber and sent with the form. When
 * otpSent emits, a thank-you dialog leads to the verification destination.
 */
package com.telvilor.main.registration.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.di3.ViewIds
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import app.fragment.AppBaseFragment
import app.referral.ReferralCodeDialog
import app.registration.LoginViewModel
import app.util.createProgressDialog
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import com.telvilor.main.R
import com.telvilor.main.registration.activity.RegistrationActivity
import com.telvilor.main.registration.model.FormRegistration
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import app.popup.PopupInfo
import directions.RegistrationDirections
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountInformationFragment : AppBaseFragment(), View.OnClickListener {
  /**
   * Scoped to the host activity, so values such as cardNumber are shared with the other fragments
   * of that activity.
   */
  private val viewModel: LoginViewModel by sharedViewModel()
  /**
   * LiveData delivers to observers only once the view lifecycle has started, which is after
   * onViewCreated assigns this at its end.
   */
  lateinit var progressDialog: ProgressDialog

  private fun getFirstNameText(): String {
    // The trim predicate drops spaces and control characters at both ends. The !! throws if the
    // view is gone, so call this only while the view exists.
    return view?.findViewById<TextInputEditText>(R.id.editTextFirstName)!!.text.toString().trim { it <= ' ' }
  }

  private fun getLastNameText(): String {
    return view?.findViewById<TextInputEditText>(R.id.editTextLastName)!!.text.toString().trim { it <= ' ' }
  }

  private fun getEmailText(): String {
    return view?.findViewById<TextInputEditText>(R.id.editTextEmail)!!.text.toString().trim { it <= ' ' }
  }

  private fun showFirstNameError(firstNameError: String) {
    view?.findViewById<TextInputEditText>(R.id.editTextFirstName)!!.error = firstNameError
    // Each error takes focus, so when several errors arrive, the field whose observer runs last
    // keeps it.
    view?.findViewById<TextInputEditText>(R.id.editTextFirstName)!!.requestFocus()
  }

  private fun showLastNameError(lastNameError: String) {
    view?.findViewById<TextInputEditText>(R.id.editTextLastName)!!.error = lastNameError
    view?.findViewById<TextInputEditText>(R.id.editTextLastName)!!.requestFocus()
  }

  private fun showEmailError(emailError: String) {
    view?.findViewById<TextInputEditText>(R.id.editTextEmail)!!.error = emailError
    view?.findViewById<TextInputEditText>(R.id.editTextEmail)!!.requestFocus()
  }

  private fun showPhoneError(passwordError: String) {
    // OTP messages from the view model are shown as a snackbar and counted as a failed
    // verify-phone-number event.
    showSnackbar(passwordError)
    logFailureEvent(R.string.ga_verify_phone_number)
  }

  private fun showSnackbar(message: String) {
    // Copied into a local so that, once the view is destroyed and view is null, no snackbar is
    // made.
    val view = view
    if (view != null) {
      Snackbar
        .make(
          view, message,
          Snackbar.LENGTH_LONG
        )
        .show()
    }
  }

  /** The referral dialog shown last, which a scanned code is typed into. */
  private var referralDialog: ReferralCodeDialog? = null

  /** The scanned referral code goes in the referral dialog's field, as a typed one does. */
  override fun onScanResult(content: String) {
    // If no dialog has been opened yet, the safe calls do nothing.
    referralDialog?.findViewById<EditText>(ViewIds.editTextReferralCode)?.setText(content)
  }

  private fun showOptionsDialog() {
    val context = activity
    if (context != null) {
      // Each call replaces the stored dialog. Its success callback writes the code to cardNumber,
      // which onClick then sends as referralCode, and shows the code on the button.
      referralDialog = ReferralCodeDialog(context)
        .setOnSuccess {
          viewModel.cardNumber = it
          view?.findViewById<Button>(R.id.buttonReferralCode)!!.text = it
        }
        .setOnScanBarcode { openBarcodeScanner() }
        .apply { show() }
    }
  }


  private fun setProgress(loading: Boolean) {
    if (loading) {
      progressDialog.show()
    } else {
      progressDialog.dismiss()
    }
  }

  private fun setButtonVisible(visible: Boolean) {
    // GONE also removes the button's space from the layout.
    view?.findViewById<Button>(R.id.buttonReferralCode)!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
  }


  private fun showErrorDialog(dialogData: PopupInfo) {
    // Title and message come from the view model's PopupInfo, and buttonLabel2 labels the only
    // button, a negative one.
    showDialogStyleA(
      dialogData.title, dialogData
        .message
    )
      .setNegativeButton(dialogData.buttonLabel2)
      .show()
  }

  private fun navigateToVerification() {
    logSuccessEvent(R.string.ga_verify_phone_number)
    val dialog = showDialogStyleB(
      "Terima Kasih", "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya"
    )
    // Navigation happens only when the user taps Lanjut, not when the OTP is sent.
    dialog.setPositiveButton("Lanjut", action = {
      val action = RegistrationDirections.toVerification()
      findNavController().navigate(action)
    }).show()
  }

  override fun onClick(v: View?) {
    when (v?.id) {

      // The when branches compare against ids read from the inflated buttons, and the !! throws if
      // the view is gone.
      view?.findViewById<Button>(R.id.buttonReferralCode)!!.id -> {
        viewModel.checkProfiling()
      }
      view?.findViewById<Button>(R.id.buttonNext)!!.id -> {
        // Field order follows the observer mapping in onViewCreated, so each returned error lands
        // on the field whose text it was given.
        viewModel.validateRegistration(
          FormRegistration(
            email = getFirstNameText(),
            password = getLastNameText(),
            confirmPassword = getEmailText(),
            referralCode = viewModel.cardNumber
          )
        )
      }
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Set in onCreate, so it is in place before the view is created.
    screenName = getString(R.string.ga_sign_up)
  }


  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment


    val view =
      inflater.inflate(R.layout.fragment_account_information, container, false)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setActionBarTitle("Lengkapi Data Diri")
    val context = activity
    if (context != null) {
      // The cast assumes the host is RegistrationActivity; any other host throws here.
      val registrasi = context as RegistrationActivity?
      registrasi!!.setSupportActionBar(this.view?.findViewById<Toolbar>(R.id.toolbar))
      val actionBar = registrasi.supportActionBar
      actionBar?.setDisplayHomeAsUpEnabled(true)
      // Observing with the view's lifecycle removes these observers when the view is destroyed, so
      // a recreated view does not add duplicates.
      val lifecycleOwner = viewLifecycleOwner
      viewModel.profilingShown.observe(lifecycleOwner) { visible: Boolean ->
        setButtonVisible(
          visible
        )
      }
      lifecycleOwner.also {
        // The Boolean is not checked: every emission, true or false, opens the referral dialog.
        viewModel.profilingDone.observe(it) { check: Boolean ->
          showOptionsDialog()
        }
      }
      viewModel.popupInfo.observe(lifecycleOwner) { dialogData: PopupInfo ->
        showErrorDialog(
          dialogData
        )
      }
      // Errors on the view model's email channel belong to the first-name field, matching the
      // order sent in onClick.
      viewModel.emailError.observe(lifecycleOwner) { error: String ->
        showFirstNameError(
          error
        )
      }
      viewModel.passwordError.observe(lifecycleOwner) { error: String ->
        showLastNameError(
          error
        )
      }
      viewModel.confirmPasswordError.observe(lifecycleOwner) { error: String ->
        showEmailError(
          error
        )
      }
      viewModel.loading.observe(lifecycleOwner) { loading: Boolean ->
        setProgress(
          loading
        )
      }
      viewModel.emailMessage.observe(lifecycleOwner) { message: String ->
        showSnackbar(
          message
        )
      }
      viewModel.otpMessage.observe(lifecycleOwner) { message: String ->
        showPhoneError(
          message
        )
      }
      // As with profilingDone, any emitted value opens the thank-you dialog.
      viewModel.otpSent.observe(lifecycleOwner) { sent: Boolean ->
        navigateToVerification()
      }
    }


    // Created before the click listeners are set, so a tap that starts loading finds the dialog
    // ready.
    progressDialog = createProgressDialog(message = "Mohon Tunggu")
    this.view?.findViewById<Button>(R.id.buttonReferralCode)!!.setOnClickListener(this)
    this.view?.findViewById<Button>(R.id.buttonNext)!!.setOnClickListener(this)
  }

  companion object
}

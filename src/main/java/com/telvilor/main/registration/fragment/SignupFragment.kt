/*
 * Drives a sign-up screen that collects name, date of birth and phone number and also offers
 * Google and Facebook login. Clicks reach onClick, which either hands a FormRegistration to the
 * shared LoginViewModel, opens a date picker, or starts a provider login. Google's result returns
 * through onActivityResult and Facebook's through callbackManager, and both are passed on to the
 * view model. LiveData observers set up in onViewCreated turn the view model's output into field
 * errors, the phone verification dialog, or login routing through navigateAfterLogin, a provider
 * registration screen or handleLoginError.
 */
package com.telvilor.main.registration.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import app.fragment.AppBaseFragment
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.registration.activity.RegistrationActivity
import com.telvilor.main.registration.activity.SignUpActivity
import com.telvilor.main.registration.facebook.activity.RegisterWithFacebookActivity
import com.telvilor.main.registration.google.activity.RegisterWithGoogleActivity
import com.telvilor.main.registration.model.FormRegistration
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import app.network3.Resource
import app.util2.DateRangeValidator
import app.util.negativeButton
import app.util.positiveButton
import directions.SignupFragmentDirections
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_sign_up.*
import log.Logger
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.facebook.login.LoginResult
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.getAgeInYears
import app.util.hideKeyboard
import app.util.showAlertDialog
import app.util.showDialog
import validation.AgeValidator
import app.registration.LoginViewModel

class SignupFragment : AppBaseFragment(), View.OnClickListener {
    /**
     * Assigned in onViewCreated, so setLoading must not run before that or the lateinit access
     * throws.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Koin's sharedViewModel takes the instance from the host activity, so other fragments in that
     * activity see the same LoginViewModel state.
     */
    private val viewModel by sharedViewModel<LoginViewModel>()

    /**
     * Receives every activity result whose request code is not requestCodeSignIn;
     * loginWithFacebook registers its callback here.
     */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Does nothing once the fragment has no view, so late errors are dropped rather than crashing.
     */
    private fun showErrorSnackbar(message: String) {
        view?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
            snackbar.applyErrorStyle().show()
        }
    }

    /**
     * Puts the message inline on the name field and moves focus there, unlike the other errors,
     * which use snackbars.
     */
    private fun showFieldError(message: String) {
        editTextName.error = message
        editTextName.requestFocus()
    }

    private fun showMessageSnackbar(message: String) {
        view?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
            snackbar.applyErrorStyle().show()
        }
    }

    /**
     * The positive button moves on through the nav graph action; the negative button only closes
     * the dialog.
     */
    private fun showVerifyPhoneDialog() {
        val message = getString(R.string.message_otp_signup)
        sendScreenView(getString(R.string.ga_verify_phone_number))
        showDialog(message = message)
                .positiveButton("ok") {
                    val directions =
                        SignupFragmentDirections.actionSignupToVerifyPhone()
                    findNavController().navigate(directions)
                }
                .negativeButton("batal")
                .show()
    }

    /**
     * The result comes back to onActivityResult under requestCodeSignIn.
     */
    private fun startGoogleSignIn(client: GoogleSignInClient) {
        val signInIntent = client.signInIntent
        startActivityForResult(signInIntent, requestCodeSignIn)
    }

    /**
     * Registers a fresh callback on each click and asks only for the "email" read permission; a
     * cancelled login is ignored and a null result is skipped.
     */
    private fun loginWithFacebook() {
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
                view?.let { view ->
                    val snackbar = Snackbar.make(view, exception.message ?: "Error", Snackbar.LENGTH_LONG)
                    snackbar.applyErrorStyle().show()
                }
            }

            override fun onSuccess(result: LoginResult?) {
                Logger.d("Sukses login fb")
                result?.run {
                    viewModel.onFacebookLogin(this)
                }
            }
        })
        // Passing the fragment makes the Facebook result arrive in this fragment's
        // onActivityResult, which forwards it to callbackManager.
        loginManager.logInWithReadPermissions(this, listOf("email"))
    }

    /**
     * If an account is already signed in, silentSignIn runs first behind its own progress dialog.
     * The interactive sign-in starts only when that task completes, whether it succeeded or
     * failed. Otherwise the interactive sign-in starts at once. With no activity the client is
     * null and nothing happens.
     */
    private fun loginWithGoogle() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build()

        val googleSignInClient = activity?.let { activity ->
            GoogleSignIn.getClient(activity, gso)
        }

        if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
            // This local dialog is separate from the progressDialog field, so setLoading never
            // hides it.
            val progressDialog = createProgressDialog(message = "Mohon Tunggu")
            progressDialog.show()
            googleSignInClient?.let { client ->
                // Clear the previous session before starting a new sign-in
                client.silentSignIn()?.addOnCompleteListener {
                    progressDialog.dismiss()
                    startGoogleSignIn(client)
                }
            }
        } else googleSignInClient?.let { startGoogleSignIn(it) }
    }

    /**
     * Routes on the host intent's "evoucherpromodetail" extra. Missing or 0 opens the main screen
     * in a fresh task. 1 opens the main screen then the promo detail for extra "id". 2 opens the
     * PLN product list and 3 the data package screen. Any other value starts nothing but still
     * finishes the activity.
     */
    private fun navigateAfterLogin() {
        logSuccessEvent(R.string.ga_berhasil_masuk)
        val targetScreen = activity?.intent?.extras?.getInt("evoucherpromodetail")
        if (targetScreen == null || targetScreen == 0) {
            val moveIntent = Intent(activity?.applicationContext, MainV2Activity::class.java)
            moveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(moveIntent)
            // Returning here skips activity?.finish; FLAG_ACTIVITY_CLEAR_TASK already removes the
            // old task.
            return
        } else if (targetScreen == 1) {
            val id = activity?.intent?.extras?.getLong("id")

            if (id != null) {
                // The main screen is launched before the target screen, so the target is started
                // after it.
                navigateToMainActivity()
                startActivity(Intent(activity?.applicationContext?.let { DranoToPromoDetailActivity.createIntent(it, id) }))
            } else {
                Toast.makeText(activity?.applicationContext, "Failed, Hope you inform our CS", Toast.LENGTH_LONG).show()
            }
        } else if (targetScreen == 2) {
            navigateToMainActivity()
            startActivity(Intent(activity?.applicationContext, ListPLNProductActivity::class.java))
        }else if (targetScreen == 3) {
            navigateToMainActivity()
            startActivity(Intent(activity?.applicationContext, PulsaPaketDataActivity::class.java))
        }
        activity?.finish()
    }

    /**
     * These flags clear the existing task and start MainV2Activity as the root of a new one.
     */
    private fun navigateToMainActivity(){
        val intent = Intent(activity?.applicationContext, MainV2Activity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Runs on every login emission, so the shared dialog follows the resource's loading flag.
     */
    private fun setLoading(loading: Boolean) {
        progressDialog.also { dialog ->
            if (loading) dialog.show() else dialog.dismiss()
        }
    }

    /**
     * An unverified-email error gets a dialog whose positive button calls checkEmailRegistered on
     * the view model. Every other error becomes a snackbar. A failure event is logged either way.
     */
    private fun handleLoginError(errorMessage: ErrorMessage2) {
        logFailureEvent(R.string.ga_berhasil_masuk)
        if (errorMessage.isEmailNotVerified()) {
            showAlertDialog("Email Anda Belum Terverifikasi", errorMessage.toString())
                    .positiveButton("verifikasi") {
                        viewModel.checkEmailRegistered()
                    }
                    .negativeButton("tutup")
                    .show()
        } else view?.let {
            val snackbar = Snackbar.make(it, errorMessage.toString(), Snackbar.LENGTH_LONG)
            snackbar.applyErrorStyle().show()
        }
    }

    /**
     * The calendar opens at today minus 18 years and ends today. The validator accepts dates from
     * 100 years back up to now. After a pick, AgeValidator judges the computed age: an eligible
     * date fills the field as dd/MM/yyyy, otherwise an alert is shown and the field keeps its old
     * text.
     */
    private fun showDatePicker() {
        context?.run {
            val builder = MaterialDatePicker.Builder.datePicker()

            val constraintsBuilder = CalendarConstraints.Builder()

            val calendar18Y = Calendar.getInstance()
            calendar18Y.roll(Calendar.YEAR, -18)
            constraintsBuilder.setOpenAt(calendar18Y.timeInMillis)

            constraintsBuilder.setEnd(Calendar.getInstance().timeInMillis)

            val calendar100Y = Calendar.getInstance()
            calendar100Y.roll(Calendar.YEAR, -100)
            constraintsBuilder.setValidator(DateRangeValidator(calendar100Y.timeInMillis, Calendar.getInstance().timeInMillis))

            builder.setCalendarConstraints(constraintsBuilder.build())

            val picker = builder.build()
            picker.addOnPositiveButtonClickListener { selection ->
                val selectedDate = Date(selection)
                if (AgeValidator.isEligible(selectedDate.getAgeInYears())) {
                    editTextDateOfBirth.setText(selectedDate.formatWithPattern("dd/MM/yyyy"))
                } else {
                    showAlertDialog(
                            "Gagal",
                            "Umur anda tidak memenuhi syarat")
                            .negativeButton("tutup")
                            .show()
                }
            }
            // Uses the activity's fragment manager, so requireActivity throws if the fragment is
            // detached.
            picker.show(requireActivity().supportFragmentManager, picker.toString())
        }
    }

    /**
     * Only requestCodeSignIn is treated as Google. getResult throws ApiException on failure, which
     * is logged with its status code and shown as the message followed by the code in brackets.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeSignIn) {
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task.getResult(ApiException::class.java)
                Logger.d("Sukses login google")
                // The view model's answer arrives later on googleLoginResult, handled by
                // onGoogleLoginState.
                account?.let { viewModel.onGoogleSignIn(it) }
            } catch (e: ApiException) {
                Logger.e("signInResult:failed code=" + e.statusCode)
                view?.let { view ->
                    val snackbar = Snackbar.make(view, e.localizedMessage + " [${e.statusCode}] ", Snackbar.LENGTH_LONG)
                    snackbar.applyErrorStyle().show()
                }
            }
        } else callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Name and phone are trimmed and the date text is sent as shown. Validation failures come back
     * through nameError, dateOfBirthError and phoneError. Both provider buttons hide the keyboard
     * after starting their login.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.editTextDateOfBirth -> {
                showDatePicker()
            }
            R.id.buttonContinue -> viewModel.validateBasicInfo(FormRegistration(editTextName.text.toString().trim(), editTextDateOfBirth.text.toString(), phoneNumber = editTextPhoneNumber.text.toString().trim()))
            // Matched by the synthetic view's id rather than an R.id constant.
            buttonGoogle.id -> {
                loginWithGoogle()
                activity?.let {
                    hideKeyboard(it)
                }
            }
            buttonFacebook.id -> {
                loginWithFacebook()
                activity?.let {
                    hideKeyboard(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so the screen name is in place before the view exists.
        screenName = getString(R.string.ga_sign_up)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The synthetic view properties used throughout resolve against this layout.
        return inflater.inflate(R.layout.activity_sign_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle("Sign Up")

        // The host must be a RegistrationActivity or the cast throws. Observers are registered
        // only when an activity is attached.
        activity?.let { activity ->
            (activity as RegistrationActivity).setSupportActionBar(toolbar)
            val actionBar = activity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)

            viewModel.nameError.observe(viewLifecycleOwner) {
                showFieldError(it)
            }
            viewModel.dateOfBirthError.observe(viewLifecycleOwner) {
                showErrorSnackbar(it)
            }
            viewModel.phoneError.observe(viewLifecycleOwner) {
                showMessageSnackbar(it)
            }

            // Any emission, whatever its value, opens the phone verification dialog.
            viewModel.registerSuccess.observe(viewLifecycleOwner) {
                showVerifyPhoneDialog()
            }

            viewModel.facebookLoginResult.observe(viewLifecycleOwner) { resource ->
                onFacebookLoginState(resource, viewModel, activity)
            }
            viewModel.googleLoginResult.observe(viewLifecycleOwner) { resource ->
                onGoogleLoginState(resource, viewModel, activity)
            }
        }
        // Created after the observers are attached but before onViewCreated returns. LiveData
        // delivers only once the view lifecycle is started, so the dialog exists before setLoading
        // first runs.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        editTextDateOfBirth.setOnClickListener(this)
        buttonContinue.setOnClickListener(this)
        buttonFacebook.setOnClickListener(this)
        buttonGoogle.setOnClickListener(this)
        // The form's sign-up button leads to the sign-up with a card (SignUpActivity and on).
        buttonSignUp.setOnClickListener { startActivity(Intent(activity, SignUpActivity::class.java)) }
    }

    /**
     * Success routes through navigateAfterLogin. A not-registered error opens the Facebook
     * registration screen with the token from facebookLoginRequest, or does nothing if that token
     * is null. Other errors go to handleLoginError.
     */
    private fun onFacebookLoginState(resource: Resource<*>, viewModel: LoginViewModel, activity: FragmentActivity) {
        setLoading(resource.isLoading)
        if (resource.isSuccess) {
            navigateAfterLogin()
        } else if (resource.isError) {
            resource.errorMessage?.let { errorMessage ->
                when {
                    errorMessage.isNotRegistered() -> {
                        viewModel.facebookLoginRequest.value?.tokenId?.let { token ->
                            startActivity(RegisterWithFacebookActivity.newIntent(((activity) as RegistrationActivity).applicationContext, token))
                        }
                    }
                    else -> {
                        handleLoginError(errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Mirrors the Facebook handler, using googleLoginRequest's token and
     * RegisterWithGoogleActivity.createIntent for the not-registered case.
     */
    private fun onGoogleLoginState(resource: Resource<*>, viewModel: LoginViewModel, activity: FragmentActivity) {
        setLoading(resource.isLoading)
        if (resource.isSuccess) {
            navigateAfterLogin()
        } else if (resource.isError) {
            resource.errorMessage?.let { errorMessage ->
                when {
                    errorMessage.isNotRegistered() -> {
                        viewModel.googleLoginRequest.value?.tokenId?.let { token ->
                            startActivity(RegisterWithGoogleActivity.createIntent(((activity) as RegistrationActivity).applicationContext, token))
                        }
                    }
                    else -> {
                        handleLoginError(errorMessage)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * onActivityResult checks only this code; every other request code is passed to the
         * Facebook callbackManager.
         */
        private const val requestCodeSignIn = 100
    }
}

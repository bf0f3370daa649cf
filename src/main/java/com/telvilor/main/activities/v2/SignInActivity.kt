/*
 * Runs the sign-in screen: email and password login, Facebook and Google login, and links to
 * password recovery and registration. Clicks and SDK callbacks pass credentials or tokens to
 * LoginViewModel, and its LiveData streams drive the loading dialog, field errors, snackbars and
 * navigation. Facebook results come back through callbackManager and Google results through
 * onActivityResult, which tells them apart by googleSignInRequestCode. A successful login ends in
 * onSignInSuccess, which returns result code 101 with the login mode and finishes. Unregistered
 * social accounts are sent to the matching registration screen instead.
 */
package com.telvilor.main.activities.v2

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.activity.RegistrationActivity
import com.telvilor.main.registration.ezeepasar.activity.RegisterWithEzeepasarActivity
import com.telvilor.main.registration.facebook.activity.RegisterWithFacebookActivity
import com.telvilor.main.registration.google.activity.RegisterWithGoogleActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import app.dialog2.ConfirmDialog
import app.network2.ErrorMessage2
import logger.Logger
import app.login.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.util.showDialogStyleA
import app.util.showErrorSnackbar
import app.di3.ViewIds

class SignInActivity : BaseActivity2(), View.OnClickListener {
  /**
   * Assigned in onCreate before any observer is registered, because setLoading reads it and an
   * uninitialized lateinit throws.
   */
  private lateinit var progressDialog: ProgressDialog
  
  /**
   * The view model is built on first access, with the intent's "ezbase.keylogin" extra (default
   * -1) and its success-register flag (default false), so it keeps the values of the intent
   * present at that moment.
   */
  private val viewModelLazy = viewModel<LoginViewModel> { parametersOf(intent.getIntExtra("ezbase.keylogin", -1), intent.getBooleanExtra("signinactivity.success.register", false)) }
  
  private val viewModel: LoginViewModel get() = viewModelLazy.value
  
  /**
   * Shared by the Facebook login callback and onActivityResult, which forwards every non-Google
   * result here.
   */
  private val callbackManager = CallbackManager.Factory.create()
  
  /**
   * Any other request code reaching onActivityResult is treated as a Facebook result.
   */
  private val googleSignInRequestCode = 100
  
  private fun signInWithFacebook() {
    val fbLogin = LoginManager.getInstance()
    // The callback is registered on the LoginManager singleton before login starts, so the result
    // that callbackManager decodes reaches it.
    fbLogin.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
      override fun onError(error: FacebookException) {
        val contextView = findViewById<View>(android.R.id.content)
        Snackbar.make(contextView, error.message ?: "Error", Snackbar.LENGTH_LONG).showErrorSnackbar()
      }
  
      // A null result is logged and otherwise ignored.
      override fun onSuccess(result: LoginResult?) {
        // The access token itself is kept out of the log
        Logger.log("Sukses login fb, " + "client id" + result?.accessToken?.applicationId)
        if (result != null) viewModel.onFacebookLoginResult(result)
      }
  
      // Cancelling shows nothing and leaves the loading state unchanged.
      override fun onCancel() {}
    })
  
    // Only the email read permission is requested.
    fbLogin.logInWithReadPermissions(this, listOf("email"))
  }
  
  private fun showError(error: ErrorMessage2) {
    // Unlike showLoginError, this uses a plain snackbar with the error's string form.
    Snackbar.make(findViewById(android.R.id.content), "$error", Snackbar.LENGTH_LONG).show()
  }
  
  private fun startEzeepasarRegistration(email: String, password: String, profile: Profile) {
    val intent = RegisterWithEzeepasarActivity.createIntent(applicationContext, email, password, profile)
    startActivity(intent)
  }
  
  private fun signInWithGoogle() {
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
      .requestEmail()
      .requestProfile()
      .build()
    
    val signInClient = GoogleSignIn.getClient(this, gso)
    val lastUser = GoogleSignIn.getLastSignedInAccount(this)
    // With no cached account the picker opens at once. Otherwise a non-cancelable dialog covers
    // the silentSignIn call.
    if (lastUser == null) launchGoogleSignIn(signInClient) else {
      // Sign out the cached account silently before showing the account picker again
      val progressDialog = createProgressDialog(this, null, "Mohon Tunggu", cancelable = false)
      progressDialog.show()
      // The completion listener runs whether silentSignIn succeeds or fails, so the picker always
      // opens afterwards.
      signInClient.silentSignIn().addOnCompleteListener {
        progressDialog.dismiss()
        launchGoogleSignIn(signInClient)
      }
    }
  }
  
  private fun launchGoogleSignIn(signInClient: GoogleSignInClient) {
    val signInIntent = signInClient.signInIntent
    startActivityForResult(signInIntent, googleSignInRequestCode)
  }
  
  private fun onSignInSuccess() {
    sendSuccessClickEventGA(R.string.ga_berhasil_masuk)
    // Callers read result code 101 and the "ezbase.keylogin" extra holding the view model's login
    // mode.
    setResult(101, Intent().apply {
      putExtra("ezbase.keylogin", viewModel.loginMode)
    })
    // finish() does not interrupt the caller, so code after an onSignInSuccess call still runs.
    finish()
  }
  
  private fun setLoading(isLoading: Boolean) {
    if (isLoading) progressDialog.show() else progressDialog.dismiss()
  }
  
  private fun showLoginError(error: ErrorMessage2) {
    sendFailedClickEventGA(R.string.ga_berhasil_masuk)
    Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_LONG).showErrorSnackbar()
  }
  
  private fun showEmailError(message: String) {
    findViewById<TextInputEditText>(ViewIds.emailInput).requestFocus()
    findViewById<TextInputEditText>(ViewIds.emailInput).error = message
  }
  
  private fun showPasswordError(message: String) {
    findViewById<TextInputEditText>(ViewIds.passwordInput).setError(message)
    findViewById<TextInputEditText>(ViewIds.passwordInput).requestFocus()
  }
  
  private fun showVerificationDialog() {
    val dialog = showDialogStyleA(this, "Terima Kasih", "Silahkan periksa kotak masuk email Anda\ndan ikuti instruksi di dalamnya", false)
    dialog.setNegativeButton("tutup", null, null).show()
  }
  
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == googleSignInRequestCode) {
      try {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        // getResult throws ApiException when the Google sign-in failed or was cancelled. A null
        // account is logged and skipped.
        val account = task.getResult(ApiException::class.java)
        // The id token itself is kept out of the log
        Logger.log("client id" + account?.id)
        account?.let { viewModel.handleGoogleSignIn(it) }
      } catch (e: ApiException) {
        Logger.error("signInResult:failed code=" + e.statusCode)
        // The snackbar shows the API status code in brackets after the message.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), "${e.localizedMessage} [${e.statusCode}] ", Snackbar.LENGTH_LONG)
        snackbar.showErrorSnackbar()
      }
    } else callbackManager.onActivityResult(requestCode, resultCode, data)
  }
  
  override fun onClick(v: View) {
    // Each branch looks up its button by view id on every click. A view matching none of them is
    // ignored.
    when (v.id) {
      findViewById<Button>(ViewIds.signInButton).id -> {
        hideKeyboard(this)
        val email = findViewById<TextInputEditText>(ViewIds.emailInput).text.toString().trim { it <= ' ' }
        val password = findViewById<TextInputEditText>(ViewIds.passwordInput).text.toString().trim { it <= ' ' }
        viewModel.validateAndLogin(email, password)
      }
      findViewById<Button>(ViewIds.facebookButton).id -> {
        signInWithFacebook()
        hideKeyboard(this)
      }
      findViewById<Button>(ViewIds.googleButton).id -> {
        signInWithGoogle()
        hideKeyboard(this)
      }
      findViewById<Button>(ViewIds.forgotPasswordButton).id -> {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
      }
      findViewById<Button>(ViewIds.signUpButton).id -> {
        startActivity(Intent(this, RegistrationActivity::class.java))
      }
    }
  }
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_sign_in)
    setScreenName(getString(R.string.ga_sign_in))
  
    progressDialog = createProgressDialog(this, null, "Mohon Tunggu", false)
    
    viewModel.apply {
      // Any userState value is shown as an error on the email field, in its string form.
      userState.observe(this@SignInActivity) {
        showEmailError(it.toString())
      }
      // The view model sets emailError for the email field and passwordError for the password field.
      emailError.observe(this@SignInActivity) {
        showEmailError(it)
      }
      passwordError.observe(this@SignInActivity) {
        showPasswordError(it)
      }
      loadingState.observe(this@SignInActivity) {
        setLoading(it)
      }
      // The loading dialog follows isLoading, and an error snackbar appears only when isError is
      // set and an error is present.
      loginResult.observe(this@SignInActivity) {
        setLoading(it.isLoading)
        if (it.isError) {
          it.error?.let { error -> showLoginError(error) }
        }
      }
      // Any emission counts as success, whatever its value.
      ezeepasarCheck.observe(this@SignInActivity) {
        onSignInSuccess()
      }
      profileResult.observe(this@SignInActivity) {
        // The fields are trimmed here the same way the sign-in click trims them.
        val email = findViewById<TextInputEditText>(ViewIds.emailInput).text.toString().trim { it <= ' ' }
        val password = findViewById<TextInputEditText>(ViewIds.passwordInput).text.toString().trim { it <= ' ' }
        startEzeepasarRegistration(email, password, it)
      }
      facebookLoginResult.observe(this@SignInActivity) {
        setLoading(it.isLoading)
        if (it.isSuccess) onSignInSuccess()
        else if (it.isError) {
          // An unregistered account continues to the Facebook registration screen
          if (it.error?.isUserNotRegistered == true) {
            // If no token is stored in the request, no registration screen opens. The return still
            // skips the error snackbar.
            facebookLoginRequest.value?.tokenId?.let { token ->
              startActivity(RegisterWithFacebookActivity.newIntent(applicationContext, token))
            }
            return@observe
          }
          it.error?.let { error -> showLoginError(error) }
        }
      }
      googleLoginResult.observe(this@SignInActivity) {
        setLoading(it.isLoading)
        if (it.isSuccess) onSignInSuccess()
        else if (it.isError) {
          // An unregistered account continues to the Google registration screen
          if (it.error?.isUserNotRegistered == true) {
            googleLoginRequest.value?.tokenId?.let { token ->
              startActivity(RegisterWithGoogleActivity.createIntent(applicationContext, token))
            }
            return@observe
          }
          it.error?.let { error -> showLoginError(error) }
        }
      }
      // Any emission of passwordVisible opens the email verification dialog.
      passwordVisible.observe(this@SignInActivity) { showVerificationDialog() }
      eventRegisterFacebook.observe(this@SignInActivity) {
        // Shows the error of the latest Facebook login result, if there is one.
        facebookLoginResult.value?.error?.let { error -> showError(error) }
      }
    }
  
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  
    // An already ready repository or a remember-me session finishes the screen at once. The rest
    // of onCreate still runs.
    if (viewModel.isRepositoryReady || viewModel.isRememberMe) onSignInSuccess()
  
    val bundle = intent.extras
    when {
      // Opens registration on top of this screen when the sign-up extra is true. A missing or null
      // extra reads as false.
      bundle?.getBoolean("signinactivity.to.sign.up", false) == true -> startActivity(Intent(applicationContext, RegistrationActivity::class.java))
    }
  
    findViewById<Button>(ViewIds.signInButton).setOnClickListener(this)
    findViewById<Button>(ViewIds.facebookButton).setOnClickListener(this)
    findViewById<Button>(ViewIds.googleButton).setOnClickListener(this)
    findViewById<Button>(ViewIds.forgotPasswordButton).setOnClickListener(this)
    findViewById<Button>(ViewIds.signUpButton).setOnClickListener(this)
  }
  
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // The new intent's own success-register extra is checked because the view model's parameters
    // were fixed from the intent it was first created with.
    if (viewModel.isRepositoryReady || viewModel.isRememberMe || intent?.getBooleanExtra("signinactivity.success.register", false) == true) onSignInSuccess()
  }
  
  override fun onResume() {
    super.onResume()
  }
  
  companion object {
    /** Opens the sign-in screen with no extras. */
    fun createIntent(context: Context) = Intent(context, SignInActivity::class.java)

    /**
     * signUp is nullable, so it is stored boxed. A null value is read back as false by the
     * getBoolean check in onCreate.
     */
    fun createSignUpIntent(context: Context, signUp: Boolean?) = Intent(context, SignInActivity::class.java).apply {
      putExtra("signinactivity.to.sign.up", signUp)
    }
    
    fun createEmailIntent(context: Context, email: String?) = Intent(context, SignInActivity::class.java).apply {
      putExtra("signinactivity.email", email)
    }
    
    /**
     * Both ids are nullable, so they are stored as boxed extras.
     */
    fun createPromoDetailIntent(context: Context, id: Int?, screenId: Long?) = Intent(context, SignInActivity::class.java).apply {
      putExtra("evoucherpromodetail", id)
      putExtra("id", screenId)
    }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SignInActivity in the task. The
     * success flag makes the screen finish with a success result.
     */
    fun createSuccessRegisterIntent(context: Context) = Intent(context, SignInActivity::class.java).apply {
      putExtra("signinactivity.success.register", true)
      flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
  }
}

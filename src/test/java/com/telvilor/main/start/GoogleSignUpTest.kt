/*
 * Runs the Google sign-up scenario end to end: a Google account unknown to the backend goes
 * through the registration form, the phone OTP, the eCard PIN and the success screen, then is
 * signed out and signs in with Google again. Each screen is built from the intent its predecessor
 * started, so the steps must run in this order. The shared backend state is reset first and read
 * back for the OTP, the new user and the session token. Google's result is supplied through
 * receiveResult with an ID token and an email extra.
 */
package com.telvilor.main.start

import com.telvilor.main.AppTest
import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.catalog.UserManager
import app.registration.repository.LoginRepository
import org.koin.java.KoinJavaComponent.get
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.registration.activity.SuccessRegisterUserWithCardActivity
import com.telvilor.main.registration.google.activity.GooglePhoneNumberVerificationActivity
import com.telvilor.main.registration.google.activity.GoogleSignUpUserWithECardActivity
import com.telvilor.main.registration.google.activity.RegisterWithGoogleActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 3: "Sign in with Google" for an account the backend does not know yet leads through the
 * app's register-with-Google screens: birth date and phone, the phone OTP, the eCard PIN, success,
 * signed in; signed out, the registered account then signs in with Google.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleSignUpTest : AppTest() {



    @Test
    fun newGoogleAccountRegistersWithOtpAndPin() {
        val state = BackendServer.shared().state()
        state.reset()
        // The returned token is the ID token both faked Google results carry.
        val token = state.part(HomeState::class.java) { HomeState() }.addSocialAccount("google", "dewi@gmail.example", "Dewi")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<Button>(ViewIds.googleButton).performClick()
        // The button must start a for-result activity whose action is GoogleSignIn.ACTION_SIGN_IN;
        // the reply carries both the ID token and the account's email.
        val asked = shadowOf(signIn).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.intent.action)
        shadowOf(signIn).receiveResult(asked.intent, Activity.RESULT_OK,
                Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token).putExtra(GoogleSignIn.EXTRA_EMAIL, "dewi@gmail.example"))

        // No backend user exists for this token yet, so the register-with-Google form is expected
        // next.
        val form = Robolectric.buildActivity(RegisterWithGoogleActivity::class.java,
                Screen.started(signIn, RegisterWithGoogleActivity::class.java)).setup().get()
        form.findViewById<EditText>(ViewIds.editTextBirth).setText("05/06/1995")
        form.findViewById<EditText>(ViewIds.editTextPhoneNumber).setText("081255554444")
        form.findViewById<Button>(ViewIds.buttonMasuk).performClick()
        assertTrue(Screen.waitFor { Screen.texts(form).contains("Lanjut") })
        // Once Lanjut shows among the form's texts, the prompt is answered through the last open
        // dialog's positive button rather than by its label.
        Screen.dialogs().last().findViewById<Button>(ViewIds.positiveButton).performClick()

        val otp = Robolectric.buildActivity(GooglePhoneNumberVerificationActivity::class.java,
                Screen.started(form, GooglePhoneNumberVerificationActivity::class.java)).setup().get()
        // The code comes from the backend for the phone typed into the form, so both numbers must
        // match.
        otp.findViewById<PinEntryView>(R.id.otp_code_view).setText(state.otpSentTo("081255554444"))
        otp.findViewById<Button>(R.id.verify_phone_number_key).performClick()

        val pin = Robolectric.buildActivity(GoogleSignUpUserWithECardActivity::class.java,
                Screen.started(otp, GoogleSignUpUserWithECardActivity::class.java)).setup().get()
        // Both PIN views take the same six digits.
        pin.findViewById<PinEntryView>(R.id.pin_entry_view).setText("975310")
        pin.findViewById<PinEntryView>(R.id.pin_signature_view).setText("975310")
        pin.findViewById<Button>(R.id.register_button).performClick()

        val success = Robolectric.buildActivity(SuccessRegisterUserWithCardActivity::class.java,
                Screen.started(pin, SuccessRegisterUserWithCardActivity::class.java)).setup().get()
        // !! fails the test if no user exists for the Google email; single() requires exactly one
        // card.
        val user = state.findUser("dewi@gmail.example")!!
        assertEquals("081255554444", user.mobilePhone)
        assertTrue(success.findViewById<TextView>(R.id.tv_card_number).text.contains(user.cards.single().number))
        // Sign-in after success is awaited, and its token must then map to the new user.
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })
        assertEquals(user, state.userForToken(UserManager.getToken()))

        // Signed out (what the settings' logout clears), the account signs in with Google.
        get<LoginRepository>(LoginRepository::class.java).logout()
        // UserManager is cleared too, since later checks read its logged-in state.
        UserManager.logout()

        val again = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        again.findViewById<Button>(ViewIds.googleButton).performClick()
        // The account signed in before is signed in silently first; the picker opens after it.
        var picker: Intent? = null
        // nextStartedActivityForResult removes each intent it returns, so every poll reads a new
        // one; a started activity whose action is not ACTION_SIGN_IN is dropped, and polling goes
        // on until the picker appears.
        assertTrue(Screen.waitFor { picker = shadowOf(again).nextStartedActivityForResult?.intent; picker?.action == GoogleSignIn.ACTION_SIGN_IN })
        // picker is non-null here, because the wait above succeeds only once it holds the sign-in
        // intent.
        shadowOf(again).receiveResult(picker, Activity.RESULT_OK,
                Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token).putExtra(GoogleSignIn.EXTRA_EMAIL, "dewi@gmail.example"))
        // The known account must finish sign-in signed in, with no registration form this time.
        assertTrue(Screen.waitFor { again.isFinishing && UserManager.isLoggedIn() })
        assertEquals(user, state.userForToken(UserManager.getToken()))
    }
}

/*
 * Runs one end-to-end Robolectric scenario against the backend state from BackendServer.shared():
 * a Facebook account the backend holds only as a social login registers through the form, OTP, PIN
 * and success screens, then signs out and signs in again from home. Robolectric records started
 * activities but never launches them, so each screen is built by hand from the intent its
 * predecessor started, obtained with Screen.started, and the steps must run in this order. The
 * shared state is reset first and read back for the OTP, the new user, its card PIN and the
 * session token. Facebook's login result is injected with receiveResult instead of running the
 * SDK.
 */
package com.telvilor.main.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.catalog.UserManager
import app.di3.ViewIds
import app.registration.repository.LoginRepository
import backend.BackendServer
import backend.HomeState
import com.facebook.login.LoginManager
import com.google.android.material.textfield.TextInputEditText
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.registration.activity.SuccessRegisterUserWithCardActivity
import com.telvilor.main.registration.facebook.activity.FacebookPhoneNumberVerificationActivity
import com.telvilor.main.registration.facebook.activity.FaceebookSignUpUserWithECardActivity
import com.telvilor.main.registration.facebook.activity.RegisterWithFacebookActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.java.KoinJavaComponent.get

/**
 * Job 3: "Sign in with Facebook" for an account the backend does not know yet leads through the
 * app's register-with-Facebook screens: birth date and phone, the phone OTP, the eCard PIN, success,
 * signed in; signed out, the registered account then signs in with Facebook from home.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookSignUpTest : AppTest() {

    @Test
    fun newFacebookAccountRegistersWithOtpAndPin() {
        // The state is shared, so it is reset first; the token returned for the new social account
        // is what both faked Facebook results carry to the app.
        val state = BackendServer.shared().state()
        state.reset()
        val token = state.part(HomeState::class.java) { HomeState() }.addSocialAccount("facebook", "andi@fb.example", "Andi")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<Button>(ViewIds.facebookButton).performClick()
        // The button must start a for-result activity with LoginManager.ACTION_LOGIN; the test
        // answers it itself with RESULT_OK and the token as the access-token extra.
        val asked = shadowOf(signIn).nextStartedActivityForResult
        assertEquals(LoginManager.ACTION_LOGIN, asked.intent.action)
        shadowOf(signIn).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token))

        // The backend has no user for this token yet, so sign-in is expected to have started
        // RegisterWithFacebookActivity, and that intent builds the form.
        val form = Robolectric.buildActivity(RegisterWithFacebookActivity::class.java,
                Screen.started(signIn, RegisterWithFacebookActivity::class.java)).setup().get()
        form.findViewById<TextInputEditText>(R.id.editTextBirth).setText("05/06/1995")
        form.findViewById<TextInputEditText>(R.id.textInputEditText).setText("081277778888")
        form.findViewById<Button>(R.id.buttonMasuk).performClick()
        // The submit shows a prompt with a Lanjut button; waitFor keeps checking the screen texts
        // until it appears, and only then can it be pressed.
        assertTrue(Screen.waitFor { Screen.texts(form).contains("Lanjut") })
        Screen.press(form, "Lanjut")

        val otp = Robolectric.buildActivity(FacebookPhoneNumberVerificationActivity::class.java,
                Screen.started(form, FacebookPhoneNumberVerificationActivity::class.java)).setup().get()
        // The OTP is read back from the backend for the same number typed into the form, so the
        // two numbers must match.
        otp.findViewById<PinEntryView>(R.id.pinEntryView).setText(state.otpSentTo("081277778888"))
        otp.findViewById<Button>(R.id.buttonSubmit).performClick()

        val pin = Robolectric.buildActivity(FaceebookSignUpUserWithECardActivity::class.java,
                Screen.started(otp, FaceebookSignUpUserWithECardActivity::class.java)).setup().get()
        // Both PIN fields take the same value, which is later checked as the stored card PIN.
        pin.findViewById<PinEntryView>(R.id.pinPPOB).setText("246802")
        pin.findViewById<PinEntryView>(R.id.pinATM).setText("246802")
        pin.findViewById<Button>(R.id.buttonCreate).performClick()

        val success = Robolectric.buildActivity(SuccessRegisterUserWithCardActivity::class.java,
                Screen.started(pin, SuccessRegisterUserWithCardActivity::class.java)).setup().get()
        // !! fails the test when registration created no user for the Facebook address; single()
        // below also requires exactly one card.
        val user = state.findUser("andi@fb.example")!!
        assertEquals("081277778888", user.mobilePhone)
        assertEquals("246802", user.cards.single().pin)
        assertTrue(success.findViewById<TextView>(R.id.tv_card_number).text.contains(user.cards.single().number))
        // The new member is signed in: "OK" passes the sign-in screen, and home's Profile tab shows the account.
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })
        // The session token UserManager now holds must resolve to this same backend user.
        assertEquals(user, state.userForToken(UserManager.getToken()))
        success.findViewById<Button>(R.id.button_ok).performClick()
        // The sign-in screen started after OK must finish at once, since a member is already
        // signed in.
        assertTrue(Robolectric.buildActivity(SignInActivity::class.java, Screen.started(success, SignInActivity::class.java)).setup().get().isFinishing)
        val signedIn = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        signedIn.findViewById<View>(R.id.navigation_profile).performClick()
        // The failure message lists the screen's texts, so a missing name shows what the Profile
        // tab did show.
        assertTrue(Screen.texts(signedIn).toString(), Screen.waitFor { "Andi" in Screen.texts(signedIn) })

        // Signed out (what the settings' logout clears), the account signs in with Facebook from the home's Profile tab and lands on it signed in.
        get<LoginRepository>(LoginRepository::class.java).logout()
        // UserManager is cleared as well, because its logged-in state is checked again after the
        // second sign-in.
        UserManager.logout()
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_profile).performClick()
        // Signed out, the Profile tab must show the sign-in prompt with its Masuk button.
        assertTrue(Screen.waitFor { Screen.texts(home).any { "Silahkan masuk terlebih dahulu" in it } })
        Screen.press(home, "Masuk")
        // Home starts sign-in for a result; building sign-in from that same intent lets its result
        // be handed back to home later.
        val signInAsked = shadowOf(home).nextStartedActivityForResult
        val again = Robolectric.buildActivity(SignInActivity::class.java, signInAsked.intent).setup().get()
        again.findViewById<Button>(ViewIds.facebookButton).performClick()
        // The same token now belongs to a registered user, so this time sign-in is expected to
        // finish signed in instead of opening the registration form.
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token))
        assertTrue(Screen.waitFor { again.isFinishing && UserManager.isLoggedIn() })
        assertEquals(user, state.userForToken(UserManager.getToken()))
        // Routes sign-in's result code and data back to home, as the framework would, so home can
        // show the account.
        shadowOf(home).receiveResult(signInAsked.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { "Andi" in Screen.texts(home) })
    }
}

/*
 * Runs one account-completion path against the shared BackendServer state, building each screen
 * from the intent the previous one started. The backend user is prepared first. The screens are
 * then filled in order: sign-in, details, OTP, PIN. The last checks read that same user object and
 * the token UserManager saved.
 */
package com.telvilor.main.start

import com.telvilor.main.AppTest
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.registration.ezeepasar.activity.EzeepasarPhoneNumberVerificationActivity
import com.telvilor.main.registration.ezeepasar.activity.EzeepasarSignUpUserWithECardActivity
import com.telvilor.main.registration.ezeepasar.activity.RegisterWithEzeepasarActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 3: an Ezeepasar user signs in with the phone number and completes the account: details, the
 * phone OTP and an eCard PIN; the account then signs in as an Ezeelink one.
 */
@RunWith(RobolectricTestRunner::class)
class EzeepasarSignInTest : AppTest() {



    @Test
    fun ezeepasarUserSignsInByPhoneAndCompletesTheAccount() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("sari@ezeepasar.example", "081311112222", "Sari", "pasar123", null)
        // EZPSR marks the user as an Ezeepasar one, and the final checks expect it to be changed
        // to EZLINK.
        user.companyCode = "EZPSR"
        // With no cards to start, the single card checked at the end must be the one the PIN step
        // creates.
        user.cards.clear()

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // The phone number goes in the email field, because this sign-in is by phone.
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("081311112222")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("pasar123")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()

        val account = Robolectric.buildActivity(RegisterWithEzeepasarActivity::class.java,
                Screen.started(signIn, RegisterWithEzeepasarActivity::class.java)).setup().get()
        account.findViewById<EditText>(ViewIds.editTextName).setText("Sari Lestari")
        account.findViewById<EditText>(ViewIds.editTextBirth).setText("02/03/1992")
        account.findViewById<EditText>(ViewIds.editTextPhone).setText("081311112222")
        account.findViewById<EditText>(ViewIds.editTextEmail).setText("sari@ezeepasar.example")
        account.findViewById<Button>(ViewIds.buttonMasuk).performClick()
        // Waits for the "Lanjut" confirmation, then presses the positive button of the newest
        // dialog to reach the OTP step.
        assertTrue(Screen.waitFor { Screen.texts(account).contains("Lanjut") })
        Screen.dialogs().last().findViewById<Button>(ViewIds.positiveButton).performClick()

        val otp = Robolectric.buildActivity(EzeepasarPhoneNumberVerificationActivity::class.java,
                Screen.started(account, EzeepasarPhoneNumberVerificationActivity::class.java)).setup().get()
        // The code is the one the backend recorded as sent to this phone.
        otp.findViewById<PinEntryView>(ViewIds.pinEntryOtp).setText(state.otpSentTo("081311112222"))
        otp.findViewById<Button>(ViewIds.buttonVerify).performClick()

        val pin = Robolectric.buildActivity(EzeepasarSignUpUserWithECardActivity::class.java,
                Screen.started(otp, EzeepasarSignUpUserWithECardActivity::class.java)).setup().get()
        pin.findViewById<PinEntryView>(ViewIds.pinEntryPin).setText("135790")
        // The same six digits go in both fields, and they are later expected as the card's PIN.
        pin.findViewById<PinEntryView>(ViewIds.pinEntryConfirmPin).setText("135790")
        pin.findViewById<Button>(ViewIds.buttonCreatePin).performClick()

        val back = Screen.started(pin, SignInActivity::class.java)
        // Sign-in is started again, carrying the registration-success flag set to true.
        assertTrue(back.getBooleanExtra("signinactivity.success.register", false))
        assertEquals("EZLINK", user.companyCode)
        assertEquals("Sari Lestari", user.fullName)
        assertEquals("135790", user.cards.single().pin)
        // The token UserManager saved must map back to this same user on the backend.
        assertEquals(user, state.userForToken(UserManager.getToken()))
    }
}

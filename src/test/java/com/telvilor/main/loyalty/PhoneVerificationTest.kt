package com.telvilor.main.loyalty

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import backend.LoyaltyRoutes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.activities.v2.VerifyPhoneNumberActivity
import com.telvilor.main.profile.activities.ProfileActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, profile: from the Profile tab the user opens the profile, asks for the email's
 * verification mail (its link verifies the email), then to verify the phone, gets an SMS code; a
 * wrong code is refused, the right one verifies the phone.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationTest : AppTest() {

    @Test
    fun emailByItsMailAndPhoneByTheSmsCodeAreVerified() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("wati@example.com", "081244445555", "Wati", "rahasia1", "123456")
        user.mobileVerified = false
        user.emailVerified = false
        signIn("wati@example.com", "rahasia1")

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.navigation_profile
        assertTrue(Screen.waitFor { "Pengaturan" in Screen.texts(home) })
        home.findViewById<View>(R.id.layoutProfileDetail).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Screen.started(home, ProfileActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { "Wati" in Screen.texts(profile) })

        // The email: the profile asks for the mail, whose link verifies it.
        profile.findViewById<View>(R.id.buttonEmailVerified).performClick()
        Screen.press(profile, "ok")
        assertTrue(Screen.texts(profile).toString(), Screen.waitFor { Screen.texts(profile).any { "periksa kotak masuk email" in it } })
        Screen.press(profile, "tutup")
        LoyaltyRoutes.verifyEmailLink(state, user)
        assertTrue(user.emailVerified)

        profile.findViewById<View>(R.id.buttonPhoneVerified).performClick()
        Screen.press(profile, "oke")
        val screen = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java,
                shadowOf(profile).nextStartedActivityForResult.intent).setup()
        var verify = screen.get()
        assertTrue(Screen.texts(verify).toString(), Screen.waitFor { state.otpSentTo("081244445555") != null && Screen.texts(verify).any { "periksa kotak masuk sms" in it } })
        Screen.press(verify, "tutup")
        val otp = state.otpSentTo("081244445555")
        // Turning the phone recreates the screen, which sends no new code: the one received stays.
        verify = screen.recreate().get()
        Screen.quiet()
        assertEquals(otp, state.otpSentTo("081244445555"))
        verify.findViewById<PinEntryView>(R.id.otpInput).setText(if (otp == "000000") "111111" else "000000")
        verify.findViewById<View>(R.id.verifyButton).performClick()
        assertTrue(Screen.waitFor { Screen.texts(verify).any { "Kode OTP salah" in it } })
        assertFalse(user.mobileVerified)

        verify.findViewById<PinEntryView>(R.id.otpInput).setText(otp)
        verify.findViewById<View>(R.id.verifyButton).performClick()
        assertTrue(Screen.waitFor { Screen.texts(verify).any { "verifikasi nomor Handphone" in it } })
        assertTrue(user.mobileVerified)
    }

    companion object {
        /** Signs in through the app's sign-in screen, which keeps the profile the later screens read. */
        fun signIn(email: String, password: String) {
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            signIn.findViewById<EditText>(ViewIds.emailInput).setText(email)
            signIn.findViewById<EditText>(ViewIds.passwordInput).setText(password)
            signIn.findViewById<Button>(ViewIds.signInButton).performClick()
            assertTrue(Screen.waitFor { UserManager.isLoggedIn() })
            // The sign-in keeps the profile in the background after it reports success, as the user
            // leaves the screen; home, opened next, reads it from there.
            Screen.quiet()
        }
    }
}

/*
 * Follows sign-up from the sign-in screen through one RegistrationActivity whose steps replace
 * each other in place: the form, a confirmation, account details with a referral code scanned from
 * another member, the phone OTP, the eCard PIN and the card number. Before using each step the
 * test waits for that step's button to exist, and it answers dialogs with tapDialogButton, which
 * finds a button by its label. The backend state is reset first, supplies the OTP and the friend's
 * referral code, and is read back for the new user, the session token and the friend's points.
 */
package com.telvilor.main.start

import com.telvilor.main.AppTest
import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import backend.OutletRoutes
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.qrcode.activities.BarcodeScannerActivity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import com.telvilor.main.registration.activity.RegistrationActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Job 4: sign-up from the sign-in screen: the form, account information with a member's scanned
 * referral code (that member earns its points), the phone OTP (a wrong code is refused), the eCard PIN, success.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest : AppTest() {


    /**
     * Waits until any dialog shows label, takes the last dialog that does, and searches its views
     * depth-first for a Button whose text equals label exactly, case included; !! fails when the
     * label appears only on a non-button view.
     */
    private fun tapDialogButton(label: String) {
        assertTrue(Screen.waitFor { Screen.dialogs().any { d -> Screen.texts(d.window!!.decorView).contains(label) } })
        val dialog = Screen.dialogs().last { d -> Screen.texts(d.window!!.decorView).contains(label) }
        fun find(v: android.view.View): Button? = when (v) {
            is Button -> v.takeIf { it.text.toString() == label }
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(dialog.window!!.decorView)!!.performClick()
    }

    /**
     * Typed shorthand for findViewById, so steps read as view<Button>(id).
     */
    private fun <T : android.view.View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun newUserRegistersWithOtpAndPin() {
        val state = BackendServer.shared().state()
        state.reset()
        // Tari is the member whose referral code is scanned later and whose points are checked at
        // the end.
        val friend = state.addUser("tari@example.com", "081277770000", "Tari", "rahasia1", "123456")
        // The start loads the feature switches, among them the referral code's.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        // Any activity started from the splash is enough; the test only needs the splash's
        // start-up work to have run.
        assertTrue(Screen.waitFor { shadowOf(splash).nextStartedActivity != null })

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.view<Button>(ViewIds.signUpButton).performClick()
        val next = shadowOf(signIn).nextStartedActivity
        assertEquals(RegistrationActivity::class.java.name, next.component!!.className)
        // Sign-up must open RegistrationActivity, built here from the intent sign-in started.
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, next).setup().get()

        registration.view<EditText>(ViewIds.editTextName).setText("Budi Santoso")
        registration.view<EditText>(ViewIds.editTextDateOfBirth).setText("17/08/1990")
        registration.view<EditText>(ViewIds.editTextPhoneNumber).setText("081298765432")
        registration.view<Button>(ViewIds.buttonContinue).performClick()
        tapDialogButton("ok")

        // Each step replaces the previous one inside the same activity, so the test waits until
        // the next step's button exists.
        assertTrue(Screen.waitFor { registration.findViewById<Button>(ViewIds.buttonNext) != null })
        // A member's referral code, scanned into the dialog and checked by it, goes with the sign-up.
        registration.view<Button>(ViewIds.buttonReferralCode).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric's MediaPlayer shadow needs media info for a data source; this provider
        // returns empty info for every one.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Set before the scan and cleared as soon as the scanner finishes, so the value does not
        // reach later tests.
        System.setProperty("scanner.text", friend.referralCode)
        Screen.dialogs().last().findViewById<View>(ViewIds.imageViewScanBarcode).performClick()
        val scan = Screen.started(registration, BarcodeScannerActivity::class.java)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scan).setup().get()
        assertTrue(Screen.waitFor { scanner.isFinishing })
        System.clearProperty("scanner.text")
        // Hands the scanner's result back to the registration screen, as the framework would, so
        // the referral dialog gets the code.
        shadowOf(registration).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        Screen.dialogs().last().findViewById<Button>(ViewIds.buttonOk).performClick()
        tapDialogButton("ok")
        registration.view<EditText>(ViewIds.editTextFirstName).setText("budi@example.com")
        registration.view<EditText>(ViewIds.editTextLastName).setText("rahasia123")
        registration.view<EditText>(ViewIds.editTextEmail).setText("rahasia123")
        registration.view<Button>(ViewIds.buttonNext).performClick()
        tapDialogButton("Lanjut")

        assertTrue(Screen.waitFor { registration.findViewById<Button>(ViewIds.showSubmitButton) != null })
        val otp = state.otpSentTo("081298765432")
        // Picks a code sure to differ from the real one: if the backend sent 000000 the test types
        // 111111, otherwise 000000, so the wrong-code message must appear.
        registration.view<PinEntryView>(ViewIds.pinEntryView).setText(if (otp == "000000") "111111" else "000000")
        registration.view<Button>(ViewIds.showSubmitButton).performClick()
        assertTrue(Screen.texts(registration).toString(), Screen.waitFor { Screen.texts(registration).any { "Kode OTP salah" in it } })
        registration.view<PinEntryView>(ViewIds.pinEntryView).setText(otp)
        registration.view<Button>(ViewIds.showSubmitButton).performClick()

        assertTrue(Screen.waitFor { registration.findViewById<Button>(ViewIds.buttonCreate) != null })
        registration.view<PinEntryView>(ViewIds.pinEntryPin).setText("246810")
        registration.view<PinEntryView>(ViewIds.pinEntryPinConfirm).setText("246810")
        registration.view<Button>(ViewIds.buttonCreate).performClick()

        assertTrue(Screen.waitFor { registration.findViewById<TextView>(ViewIds.textViewCardNumber) != null })
        val user = state.findUser("budi@example.com")!!
        // The whole text must equal Nomor Kartu: plus the new user's first card number.
        assertEquals("Nomor Kartu: ${user.cards[0].number}", registration.view<TextView>(ViewIds.textViewCardNumber).text.toString())
        assertTrue(UserManager.isLoggedIn())
        assertEquals(user, state.userForToken(UserManager.getToken()))
        // toLong() is needed because a boxed Int never equals a Long in assertEquals; the friend
        // must hold exactly REFERRAL_POINTS.
        assertEquals(OutletRoutes.REFERRAL_POINTS.toLong(), friend.points)
    }
}

/*
 * Covers two code screens: the profile's member QR with its help dialog, and the voucher
 * activation's scanner reading a code from the camera. The companion helpers openActivation and
 * scan are also called by ScanAPickedImageTest, so changing them changes both test classes. The
 * camera's reading comes from the "scanner.text" system property, which must be set before the
 * scanner screen is built and cleared afterwards. Results from the scanner are handed back to the
 * activation by hand with receiveResult, because activities built separately by Robolectric do not
 * deliver results to each other.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.graphics.drawable.BitmapDrawable
import android.view.View
import app.dialog4.QrHelpDialog
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.di3.ViewIds
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.QRCodeActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.bills.BillsApp
import com.telvilor.main.profile.activities.ProfileActivity
import com.telvilor.main.qrcode.activities.BarcodeScannerChoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Job 10, scan and show codes: the profile shows the member's QR code with the member's name and
 * email, and its help; on the voucher code activation the scanner's choice screen reads a code by
 * the camera (a picked image: ScanAPickedImageTest).
 */
@RunWith(RobolectricTestRunner::class)
class ScanAndShowCodesTest : AppTest() {

    @Test
    fun theProfileShowsTheMemberQrCode() {
        val state = BackendServer.shared().state()
        // The shared backend is cleared so the added member is the one the profile shows.
        state.reset()
        state.addUser("rina@example.com", "081266665555", "Rina", "rahasia1", "123456")
        // The member is signed in before home is built, so the profile tab opens for this member.
        PhoneVerificationTest.signIn("rina@example.com", "rahasia1")

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // Setting selectedItemId switches to the profile tab just as tapping it would; the wait
        // for the settings label confirms the page has rendered before its detail row is clicked.
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.navigation_profile
        assertTrue(Screen.waitFor { "Pengaturan" in Screen.texts(home) })
        home.findViewById<View>(R.id.layoutProfileDetail).performClick()
        // Each screen in this chain is built from the intent its parent started, so the chain
        // follows the app's own navigation.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Screen.started(home, ProfileActivity::class.java)).setup().get()
        shadowOf(profile).clickMenuItem(R.id.action_qr_code)
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java, Screen.started(profile, QRCodeActivity::class.java)).setup().get()
        val image = qr.findViewById<ImageView>(R.id.imageQrCode)
        // The QR bitmap is generated asynchronously, so the test waits for a BitmapDrawable before
        // reading its size.
        assertTrue(Screen.waitFor { image.drawable is BitmapDrawable })
        assertTrue(Screen.texts(qr).containsAll(listOf("Rina", "rina@example.com")))
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // Only the shape is checked: a positive width equal to the height, that is, a square
        // image.
        assertTrue(bitmap.width > 0 && bitmap.width == bitmap.height)
        // Its help closes with its button only.
        shadowOf(qr).clickMenuItem(R.id.action_help_qr_code)
        // last picks the help dialog opened most recently.
        val help = Screen.dialogs().last { it is QrHelpDialog }
        help.findViewById<View>(R.id.okButton).performClick()
        assertTrue(!help.isShowing)
    }

    @Test
    fun theScannersChoiceReadsTheCamera() {
        val activation = openActivation()
        // The camera sees a printed code; its dashes are dropped.
        System.setProperty("scanner.text", "DRT7-7001-1223-3445")
        // The finally block clears the property even when an assertion fails, so later tests in
        // the same JVM do not scan a leftover code.
        try {
            val (intent, choice) = scan(activation)
            // The choice screen finishes on its own once it has a reading; that finish is what
            // makes its result code and intent available.
            assertTrue(Screen.waitFor { choice.isFinishing })
            shadowOf(activation).receiveResult(intent, shadowOf(choice).resultCode, shadowOf(choice).resultIntent)
        } finally {
            System.clearProperty("scanner.text")
        }
        assertEquals("DRT7700112233445", activation.findViewById<EditText>(R.id.editTextDranoToCode).text.toString())
    }

    companion object {
        /** Signs in and opens the voucher code activation from My Dranoto's menu, camera allowed. */
        fun openActivation(): Activity {
            // Every media source gets empty media info, so any sound the scanner plays has a clip
            // to play instead of an unknown source.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
            BillsApp.startSignedIn()
            // Camera and storage are granted app-wide before any screen is built, so the scan can
            // start without asking.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
            home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
            // The add-voucher item shows up in the toolbar only after the page sets up its menu;
            // performIdentifierAction then runs it as a tap would.
            assertTrue(Screen.waitFor { home.findViewById<Toolbar>(R.id.tool_bar)?.menu?.findItem(R.id.action_add_voucher) != null })
            home.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_add_voucher, 0)
            return BillsApp.next(home)
        }

        /** Taps the activation's scan button and opens the scanner's choice screen it starts. */
        fun scan(activation: Activity): Pair<Intent, BarcodeScannerChoiceActivity> {
            activation.findViewById<View>(R.id.imageViewScanBarcode).performClick()
            // The scan button starts its screen for a result. This intent is returned so callers
            // can pass it as the request intent when they deliver the choice screen's result back.
            val scan = shadowOf(activation).nextStartedActivityForResult.intent
            // Checks that the scan button opened the choice screen and not another scanner.
            assertEquals(BarcodeScannerChoiceActivity::class.java.name, scan.component?.className)
            return scan to Robolectric.buildActivity(BarcodeScannerChoiceActivity::class.java, scan).setup().get()
        }
    }
}

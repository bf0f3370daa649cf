/*
 * Registers a physical card by scanning its barcode. The test sets the text the camera will read,
 * allows the camera, and adds a member. It then walks from home's profile tab through the card
 * list and add-card screens to the registration form, building each screen from the intent its
 * parent started. The scanner's result is handed back to the form by hand, and the form's
 * card-number field must hold exactly the scanned digits.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import app.di3.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.card.activity.AddCardActivity
import com.telvilor.main.loyalty.card.activity.RegisterPhysicalEcardActivity
import com.telvilor.main.loyalty.card.fragment.MyCardActivity
import com.telvilor.main.qrcode.activities.BarcodeScannerActivity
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
 * Job 10, scanning: registering a physical card from My E-Card, the user scans the card's barcode
 * with the camera scanner and the number fills the form.
 */
@RunWith(RobolectricTestRunner::class)
class ScanCardTest : AppTest() {

    @Test
    fun scannedCardNumberFillsTheRegistration() {
        // The scanner reads this property as the barcode the camera sees; the same digits are
        // expected in the form at the end.
        System.setProperty("scanner.text", "9360123412341234")
        // The scanner beeps on a result: the sound file plays as an empty clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The camera is granted app-wide before the scanner is built, so it scans at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        CardsApp.member("Eka", "081255557777")

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.navigation_profile
        // The profile tab is drawn after the switch, so the test waits until the card entry's
        // label is shown before clicking its row.
        assertTrue(Screen.waitFor { "My E-Card" in Screen.texts(home) })
        home.findViewById<View>(R.id.layoutMyECard).performClick()
        // Built from the intent the row click started, so the card list gets the same extras as in
        // the app.
        val cards = Robolectric.buildActivity(MyCardActivity::class.java, Screen.started(home, MyCardActivity::class.java)).setup().get()
        // clickMenuItem runs the toolbar's add-card action as a tap would.
        shadowOf(cards).clickMenuItem(R.id.action_add_card)
        val add = Robolectric.buildActivity(AddCardActivity::class.java, Screen.started(cards, AddCardActivity::class.java)).setup().get()
        add.findViewById<View>(R.id.layoutRegisterCard).performClick()
        val register = Robolectric.buildActivity(RegisterPhysicalEcardActivity::class.java,
                Screen.started(add, RegisterPhysicalEcardActivity::class.java)).setup().get()

        register.findViewById<View>(R.id.imageViewScanBarcode).performClick()
        // The form starts the scanner for a result; the same intent is used to build the scanner
        // and later to deliver its result back to the form.
        val scan = shadowOf(register).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scan.intent.component?.className)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scan.intent).setup().get()
        // The scanner finishes on its own once it has read the code, and only then are its result
        // code and intent set.
        assertTrue(Screen.waitFor { scanner.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // Robolectric does not pass results between separately built activities, so the scanner's
        // result intent is delivered to the form here.
        shadowOf(register).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        assertEquals("9360123412341234", register.findViewById<TextView>(ViewIds.editTextCardNumber).text.toString())
    }
}

/*
 * Pays a merchant by QR on two routes: the wallet menu's Pembayaran entry, and the launcher
 * shortcut that the app's start publishes. The scanner's result is supplied through a system
 * property that scan sets and the @After hook clears. The menu route walks the scanner, the amount
 * entry (once refused, once accepted), the PIN and the success screen. The shortcut route changes
 * the server's profiling entry between launches and checks that the same shortcut intent ends on a
 * message or on the scanner.
 */
package com.telvilor.main.wallet

import android.Manifest
import android.app.Application
import android.content.pm.ShortcutManager
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import com.google.gson.Gson
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import com.telvilor.main.branelia.activities.BraneliaPaymentActivity
import com.telvilor.main.branelia.activities.BraneliaPaymentPinConfirmationActivity
import com.telvilor.main.branelia.activities.BraneliaQRCodeActivity
import com.telvilor.main.branelia.activities.BraneliaSuccesPaymentActivity
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import backend.BackendServer
import com.telvilor.main.branelia.activities.BraneliaMenuActivity

/**
 * Job 8, pay a merchant by QR (the scanner handing over the code it read), from the wallet menu and
 * from the launcher shortcut that the payment profiling opens or closes.
 */
@RunWith(RobolectricTestRunner::class)
class WalletQrPaymentTest : AppTest() {

    @After
    fun clearScanner() {
        // Clears the scanned text after each test so it cannot leak into later tests in the same
        // JVM.
        System.clearProperty("scanner.text")
    }

    /** From the wallet menu's "Pembayaran": the merchant's code opens the payment, refused above the balance, paid with the PIN. */
    @Test
    fun paymentFromTheWalletMenu() {
        WalletSession.signIn("135790")
        // The camera is granted up front so the scanner screen opens without a permission request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // Set before the scanner starts, so the scanner has its result ready when it opens.
        scan("ezeelink")
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Pembayaran")
        val scanner = Robolectric.buildActivity(BraneliaQRCodeActivity::class.java,
                WalletSession.next(menu, BraneliaQRCodeActivity::class.java)).setup().get()
        // The scanner hands its code straight on, so the payment screen is the next one it starts.
        val pay = Robolectric.buildActivity(BraneliaPaymentActivity::class.java,
                WalletSession.next(scanner, BraneliaPaymentActivity::class.java)).setup().get()
        pay.findViewById<EditText>(R.id.inputAmount).setText("3")
        pay.findViewById<android.view.View>(R.id.buttonPay).performClick()
        // An amount of 3 must be refused with the balance message before any PIN is asked.
        assertTrue(Screen.texts(pay).toString(), Screen.waitFor { "Saldo anda tidak cukup untuk\nmelakukan transaksi ini." in Screen.texts(pay) })
        // Closes the refusal so the amount field can be typed again.
        Screen.press(pay, "OK")
        // A smaller amount of 2 passes the balance check and moves on to the PIN screen.
        pay.findViewById<EditText>(R.id.inputAmount).setText("2")
        pay.findViewById<android.view.View>(R.id.buttonPay).performClick()

        val pin = Robolectric.buildActivity(BraneliaPaymentPinConfirmationActivity::class.java,
                WalletSession.next(pay, BraneliaPaymentPinConfirmationActivity::class.java)).setup().get()
        pin.findViewById<EditText>(R.id.editTextPin).setText("135790")
        pin.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        // Building the success screen from the started intent checks that the PIN led there.
        Robolectric.buildActivity(BraneliaSuccesPaymentActivity::class.java,
                WalletSession.next(pin, BraneliaSuccesPaymentActivity::class.java)).setup()
    }

    /**
     * The start of a user with an active wallet publishes the "Pembayaran" launcher shortcut; it
     * follows the server's payment profiling: closed it shows the profiling's message, open it
     * starts the scanner.
     */
    @Test
    fun paymentShortcutFollowsTheProfiling() {
        WalletSession.signIn("135790")
        // Replaces the saved profile with one that carries a wallet status field, keeping the
        // session token from signIn.
        UserManager.saveLogin(LoginResponse().apply {
            token = UserManager.getToken()
            profile = Gson().fromJson("""{"user_full_name":"Sari","user_mobile_phone":"081366667777","branelia_status_id":101}""", Profile::class.java)
        })
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The first start publishes the dynamic shortcuts; the main screen is its expected end.
        Screen.started(Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get(), MainV2Activity::class.java)
        // first throws if no shortcut has this id, so the test fails here when it was not
        // published.
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == "BRANELIA_PAYMENT" }

        // Changed after the shortcut was published: the shortcut stays, and each launch must read
        // the profiling again.
        val payment = BackendServer.shared().state().profiling(23)
        payment.active = false
        payment.inactiveInfo = "Pembayaran braneLia sedang dalam perbaikan"
        // The shortcut intent enters through the splash; while closed, the start goes on to the
        // main screen and shows the profiling's message.
        val closed = Robolectric.buildActivity(SplashScreenV2Activity::class.java, shortcut.intent).setup().get()
        Screen.started(closed, MainV2Activity::class.java)
        assertTrue(Screen.waitFor { ShadowToast.getTextOfLatestToast() == "Pembayaran braneLia sedang dalam perbaikan" })

        // Reopened, the same shortcut intent must now end at the scanner.
        payment.active = true
        Screen.started(Robolectric.buildActivity(SplashScreenV2Activity::class.java, shortcut.intent).setup().get(),
                BraneliaQRCodeActivity::class.java)
    }

    private fun scan(text: String) {
        // The scanner screen takes this property as the text it read.
        System.setProperty("scanner.text", text)
        // The scanner beeps on a result: the sound file plays as an empty clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }
}

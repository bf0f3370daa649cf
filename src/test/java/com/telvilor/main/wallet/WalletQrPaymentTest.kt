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

/**
 * Job 8 (and 14, the scanner handing over what it read): the start of a user with an active
 * wallet publishes the "Pembayaran" launcher shortcut (the payment profiling is shown and active);
 * it opens the QR scanner, the merchant's code opens the payment, an amount above the balance is
 * refused, and the PIN confirms it.
 */
@RunWith(RobolectricTestRunner::class)
class WalletQrPaymentTest : AppTest() {

    @After
    fun clearScanner() {
        System.clearProperty("scanner.text")
    }

    @Test
    fun paymentShortcutScansAndPays() {
        WalletSession.signIn("135790")
        UserManager.saveLogin(LoginResponse().apply {
            token = UserManager.getToken()
            profile = Gson().fromJson("""{"user_full_name":"Sari","user_mobile_phone":"081366667777","branelia_status_id":101}""", Profile::class.java)
        })
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        Screen.started(splash, MainV2Activity::class.java)

        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == "BRANELIA_PAYMENT" }
        System.setProperty("scanner.text", "ezeelink")
        // The scanner beeps on a result: the sound file plays as an empty clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val fromShortcut = Robolectric.buildActivity(SplashScreenV2Activity::class.java, shortcut.intent).setup().get()
        val scan = Robolectric.buildActivity(BraneliaQRCodeActivity::class.java,
                Screen.started(fromShortcut, BraneliaQRCodeActivity::class.java)).setup().get()
        val pay = Robolectric.buildActivity(BraneliaPaymentActivity::class.java,
                WalletSession.next(scan, BraneliaPaymentActivity::class.java)).setup().get()
        pay.findViewById<EditText>(R.id.inputAmount).setText("3")
        pay.findViewById<android.view.View>(R.id.buttonPay).performClick()
        assertTrue(Screen.texts(pay).toString(), Screen.waitFor { "Saldo anda tidak cukup untuk\nmelakukan transaksi ini." in Screen.texts(pay) })
        Screen.press(pay, "OK")
        pay.findViewById<EditText>(R.id.inputAmount).setText("2")
        pay.findViewById<android.view.View>(R.id.buttonPay).performClick()

        val pin = Robolectric.buildActivity(BraneliaPaymentPinConfirmationActivity::class.java,
                WalletSession.next(pay, BraneliaPaymentPinConfirmationActivity::class.java)).setup().get()
        pin.findViewById<EditText>(R.id.editTextPin).setText("135790")
        pin.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        Robolectric.buildActivity(BraneliaSuccesPaymentActivity::class.java,
                WalletSession.next(pin, BraneliaSuccesPaymentActivity::class.java)).setup()
    }
}

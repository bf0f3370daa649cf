package com.telvilor.main.wallet

import android.app.Activity
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaChangePinActivity
import com.telvilor.main.branelia.activities.ChangePinBraneliaActivity
import com.telvilor.main.branelia.activities.ChangePinFromForgotPinActivity
import com.telvilor.main.branelia.activities.ConfirmationChangePinActivity
import com.telvilor.main.branelia.activities.ConfirmationChangePinFromForogtPinActivity
import com.telvilor.main.branelia.activities.ForgotPinBraneliaActivity
import com.telvilor.main.branelia.activities.SuccessChangePinActivity
import com.telvilor.main.branelia.activities.VerificationOTPBraneliaActivity
import com.telvilor.main.branelia.activities.VerificationPinBraneliaActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import android.os.Looper
import java.time.Duration

/**
 * Job 12, the wallet PIN: changed from the wallet home's settings (old PIN checked, new PIN,
 * confirmation, success) and from the legacy menu's settings; a forgotten PIN reset by OTP.
 */
@RunWith(RobolectricTestRunner::class)
class WalletChangePinTest : AppTest() {

    private val wallets get() = WalletRoutes.state(BackendServer.shared().state())

    /** The wallet home's settings, where the user taps "Ubah PIN BraneLia". */
    private fun changePinRow(): Activity {
        val settings = WalletSession.homeSettings()
        assertTrue(Screen.waitFor { "Ubah PIN BraneLia" in Screen.composeTexts(settings) })
        Screen.tap(settings, "Ubah PIN BraneLia")
        return settings
    }

    @Test
    fun changePinFromHomeSettings() {
        val user = WalletSession.signIn("135790")
        val verify = WalletSession.open(changePinRow(), VerificationPinBraneliaActivity::class.java)
        WalletSession.enter(verify, "135790", "LANJUT")
        val change = WalletSession.open(verify, ChangePinBraneliaActivity::class.java)
        WalletSession.enter(change, "246802", "LANJUT")
        val confirm = WalletSession.open(change, ConfirmationChangePinActivity::class.java)
        WalletSession.enter(confirm, "246802", "KONFIRMASI")
        WalletSession.open(confirm, SuccessChangePinActivity::class.java) { "PIN Berhasil Diubah" in it }
        assertEquals("246802", wallets.wallet(user).pin)
    }

    /** The server's change-PIN profiling closed: the settings row shows its message instead. */
    @Test
    fun closedChangePinShowsItsMessage() {
        WalletSession.signIn("135790") { it.profiling(25).apply { active = false; inactiveInfo = "Ubah PIN sedang dalam perbaikan" } }
        val settings = changePinRow()
        assertTrue(Screen.texts(settings).toString(), Screen.waitFor { "Ubah PIN sedang dalam perbaikan" in Screen.texts(settings) })
    }

    @Test
    fun changePinFromTheMenu() {
        val user = WalletSession.signIn("135790")
        val settings = WalletSession.menuSettings()
        WalletSession.tapText(settings, "Ubah PIN")
        val change = WalletSession.build(settings, BraneliaChangePinActivity::class.java)
        change.findViewById<PinEntryView>(R.id.currentPinEntry).setText("135790")
        change.findViewById<PinEntryView>(R.id.newPinEntry).setText("246802")
        change.findViewById<PinEntryView>(R.id.confirmPinEntry).setText("246802")
        change.findViewById<android.view.View>(R.id.changePinButton).performClick()
        assertTrue(Screen.texts(change).toString(), Screen.waitFor { "Pin Berhasil Diubah" in Screen.texts(change) })
        assertEquals("246802", wallets.wallet(user).pin)
        // The success dialog's "ok" closes the screen.
        Screen.press(change, "ok")
        assertTrue(change.isFinishing)
    }

    /** The legacy settings' "Lupa PIN": the user's phone number given, a new PIN goes out to it. */
    @Test
    fun forgottenPinFromTheMenu() {
        val user = WalletSession.signIn("135790")
        val settings = WalletSession.menuSettings()
        WalletSession.tapText(settings, "Lupa PIN")
        Screen.dialogs().last().findViewById<EditText>(R.id.editTextUserPhone).setText(user.mobilePhone)
        Screen.press(settings, "ok")
        assertTrue(Screen.texts(settings).toString(), Screen.waitFor { Screen.texts(settings).any { it.startsWith("Silahkan periksa kotak masuk") } })
        assertNotEquals("135790", wallets.wallet(user).pin)
        assertEquals(wallets.wallet(user).smsPin, wallets.wallet(user).pin)
    }

    /** From the PIN check of a change: "Lupa PIN", the OTP sent, resent after its countdown, verified, a new PIN. */
    @Test
    fun forgottenPinResetByOtp() {
        val user = WalletSession.signIn("135790")
        val verify = WalletSession.open(changePinRow(), VerificationPinBraneliaActivity::class.java)
        Screen.tap(verify, "Lupa PIN BraneLia Anda?")
        val forgot = WalletSession.open(verify, ForgotPinBraneliaActivity::class.java)
        Screen.type(forgot, "No Handphone", user.mobilePhone)
        Screen.tap(forgot, "KIRIM")

        val otp = WalletSession.open(forgot, VerificationOTPBraneliaActivity::class.java)
        val sent = wallets.wallet(user).resetOtp
        // A resend sends a new OTP and starts the 60 s countdown, during which a resend is refused.
        Screen.tap(otp, "Kirim Ulang")
        assertTrue(Screen.waitFor { wallets.wallet(user).resetOtp != sent })
        val resent = wallets.wallet(user).resetOtp
        assertTrue(Screen.composeTexts(otp).toString(), "( 60 )" in Screen.composeTexts(otp))
        Screen.tap(otp, "Kirim Ulang")
        Screen.waitFor(500) { false }
        assertEquals(resent, wallets.wallet(user).resetOtp)
        // The countdown's ticks land a moment late, as on a device; after 60 s a resend goes out again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(Screen.composeTexts(otp).toString(), Screen.composeTexts(otp).none { it.startsWith("( ") })
        Screen.tap(otp, "Kirim Ulang")
        assertTrue(Screen.waitFor { wallets.wallet(user).resetOtp != resent })
        WalletSession.enter(otp, wallets.wallet(user).resetOtp, "LANJUT")

        val newPin = WalletSession.open(otp, ChangePinFromForgotPinActivity::class.java)
        WalletSession.enter(newPin, "975310", "LANJUT")
        val confirm = WalletSession.open(newPin, ConfirmationChangePinFromForogtPinActivity::class.java)
        WalletSession.enter(confirm, "975310", "KONFIRMASI")
        WalletSession.next(confirm, ForgotPinBraneliaActivity::class.java)
        assertEquals("975310", wallets.wallet(user).pin)
    }
}

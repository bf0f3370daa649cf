/*
 * Drives a debit-card top-up end to end through the legacy View screens under Robolectric, with
 * the shared backend state both seeded and read by the test. Robolectric does not start a launched
 * activity by itself. So each screen is built and set up from the intent that WalletSession.next
 * returns for the screen before it, in the order the app moves. Assertions read the texts and
 * toasts on screen and the wallet and card records in the same backend state. That one state
 * therefore ties the UI steps to the checks.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.os.Looper
import android.widget.EditText
import android.widget.ExpandableListView
import backend.BackendServer
import backend.WalletCardRoutes
import backend.WalletRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaOtpTopUpVerificationActivity
import com.telvilor.main.branelia.activities.BraneliaPinConfirmationTopUpActivity
import com.telvilor.main.branelia.activities.BraneliaSuccesPaymentOneClickActivity
import com.telvilor.main.branelia.activities.BraneliaTopUpActivity
import com.telvilor.main.branelia.activities.BraneliaTopUpConfirmationActivity
import com.telvilor.main.branelia.activities.BraneliaUpdateTopUpActivity
import com.telvilor.main.branelia.activities.OneKlikActivityActivity
import me.philio.pinentry.PinEntryView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 5, top-up with a debit card (OneKlik, legacy screens): from the wallet's Top Up the user
 * opens the debit card entry, picks a denomination, confirms, is refused a wrong PIN, and on this
 * new device verifies the OTP sent by SMS (after a resend); the receipt shows the amount and the balance rises.
 * The card's page then deletes the card.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTopUpCardTest : AppTest() {

    @Test
    fun cardTopUpWithPinAndOtpRaisesTheBalance() {
        // Kept so the test can seed the card now and later read the OTP codes sent and the card
        // list.
        val state = BackendServer.shared().state()
        // Signs in with 135790, the PIN the PIN screen accepts later; 000000 is entered first and
        // refused.
        val user = WalletSession.signIn("135790")
        // The card must exist before the OneKlik screen loads, which shows only its last four
        // digits, 1234, masked.
        WalletCardRoutes.registerCard(state, user, "5222333344441234")
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Top Up")
        val list = Robolectric.buildActivity(BraneliaTopUpActivity::class.java, WalletSession.next(menu, BraneliaTopUpActivity::class.java)).setup().get()
        // The bank list fills in after the screen opens, so the test waits for the OneKlik entry
        // before clicking the first group.
        assertTrue(Screen.waitFor { Screen.texts(list).contains("BCA OneKlik") })
        val banks = list.findViewById<ExpandableListView>(R.id.expandableList)
        banks.performItemClick(banks.getChildAt(0), 0, 0)

        val oneKlik = Robolectric.buildActivity(OneKlikActivityActivity::class.java, WalletSession.next(list, OneKlikActivityActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(oneKlik).contains("**** **** **** 1234") })
        // Tapping the 100 denomination fills the amount field as 100.000, with a dot between
        // thousands. The confirmation then repeats it as Rp 100.000.
        WalletSession.tapText(oneKlik, "100")
        assertEquals("100.000", oneKlik.findViewById<EditText>(R.id.nominalEditText).text.toString())
        WalletSession.tapText(oneKlik, "LANJUTKAN")
        val confirm = Robolectric.buildActivity(BraneliaTopUpConfirmationActivity::class.java, WalletSession.next(oneKlik, BraneliaTopUpConfirmationActivity::class.java)).setup().get()
        assertTrue(Screen.texts(confirm).contains("Rp 100.000"))
        WalletSession.tapText(confirm, "LANJUTKAN")

        val pin = Robolectric.buildActivity(BraneliaPinConfirmationTopUpActivity::class.java, WalletSession.next(confirm, BraneliaPinConfirmationTopUpActivity::class.java)).setup().get()
        // A wrong PIN goes first: the screen must stay put and show the refusal toast instead of
        // moving on.
        pin.findViewById<EditText>(R.id.editKtpNumber).setText("000000")
        WalletSession.tapText(pin, "LANJUTKAN")
        assertTrue(Screen.waitFor { ShadowToast.getTextOfLatestToast()?.contains("PIN yang Anda masukkan salah") == true })
        pin.findViewById<EditText>(R.id.editKtpNumber).setText("135790")
        WalletSession.tapText(pin, "LANJUTKAN")
        // Only after the right PIN does VERIFIKASI lead to the OTP screen, which must show the
        // phone number the code went to.
        WalletSession.tapText(pin, "VERIFIKASI")

        val otp = Robolectric.buildActivity(BraneliaOtpTopUpVerificationActivity::class.java, WalletSession.next(pin, BraneliaOtpTopUpVerificationActivity::class.java)).setup().get()
        assertTrue(Screen.texts(otp).contains("081366667777"))
        // Resend waits out its countdown, then sends a new code.
        val first = state.otpSentTo(WalletCardRoutes.otpKey(1))
        // Moves the main looper's clock 61 seconds, past the resend countdown. With a shorter wait
        // the tap on Kirim Ulang would not send a second code, and the inequality check below
        // would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        WalletSession.tapText(otp, "Kirim Ulang")
        assertTrue(Screen.waitFor { Screen.texts(otp).any { it.startsWith("Silahkan periksa kotak masuk sms") } })
        // The backend must have replaced the first code. Entering the latest one shows that the
        // resent code is the one the screen checks.
        assertTrue(first != state.otpSentTo(WalletCardRoutes.otpKey(1)))
        otp.findViewById<PinEntryView>(R.id.otpPinEntry).setText(state.otpSentTo(WalletCardRoutes.otpKey(1)))
        WalletSession.tapText(otp, "VERIFIKASI")
        val receipt = Robolectric.buildActivity(BraneliaSuccesPaymentOneClickActivity::class.java,
                WalletSession.next(otp, BraneliaSuccesPaymentOneClickActivity::class.java)).setup().get()
        // The receipt writes the amount without a space (Rp100.000), unlike the confirmation; the
        // screen's texts serve as the failure message.
        assertTrue(Screen.texts(receipt).toString(), Screen.texts(receipt).contains("Rp100.000"))
        val wallet = WalletRoutes.state(state).wallet(user)
        // Read straight from the backend wallet, not from the screen.
        assertEquals(100_000L, wallet.balance)
        assertEquals("Top Up BCA OneKlik", wallet.transactions[0].name)

        // The card's page (Atur Kartu) deletes it.
        WalletSession.tapText(oneKlik, "Atur Kartu")
        val card = Robolectric.buildActivity(BraneliaUpdateTopUpActivity::class.java, WalletSession.next(oneKlik, BraneliaUpdateTopUpActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(card).contains("Rp 5.000.000") })
        // Delete is a toolbar menu item, clicked through Robolectric's activity shadow, and HAPUS
        // confirms it. The page finishing and an empty card list in the backend together prove the
        // delete.
        shadowOf(card).clickMenuItem(R.id.action_delete)
        WalletSession.tapText(card, "HAPUS")
        assertTrue(Screen.waitFor { card.isFinishing })
        assertTrue(WalletCardRoutes.cards(state, user).isEmpty())
    }
}

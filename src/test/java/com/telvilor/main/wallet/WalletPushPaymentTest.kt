/*
 * Runs an EDC payment approval from its push against the in-process backend. A funded wallet and a
 * pending payment are seeded on shared server state, the push is delivered to FCMService, and the
 * request and confirmation screens are built from the intents they start. The confirmation is
 * tried twice on the same screen: first with a wrong PIN that must change nothing, then with the
 * right one. The balance, the newest transaction and the request status are then read back from
 * the server objects.
 */
package com.telvilor.main.wallet

import android.app.Application
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.WalletPushRoutes
import backend.WalletRoutes
import com.google.firebase.messaging.RemoteMessage
import com.telvilor.main.AppTest
import com.telvilor.main.FCMService
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaConfirmationPINonAppPaymentActivity
import com.telvilor.main.branelia.activities.BraneliaPINonAppPaymentActivity
import com.telvilor.main.branelia.dialog.PaymentFailedPinDialog
import com.telvilor.main.branelia.dialog.PaymentSuccessPinDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 9, approve an EDC payment from its push: the push opens the payment request, the user
 * proceeds, is refused a wrong PIN, and with the right PIN pays; the balance falls.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPushPaymentTest : AppTest() {

    @Test
    fun edcPaymentApprovedWithThePin() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        val wallet = WalletRoutes.state(state).wallet(user)
        WalletRoutes.state(state).topUp(user, 100_000, "BCA")
        // Seeds a 35,000 request; its id is sent as session_id so the app can load this payment.
        val asked = WalletPushRoutes.state(state).requestPayment(user, "Toko Maju", 35_000)

        val push = RemoteMessage.Builder("app@fcm").setData(mapOf("type_notif_code" to "BRANELIA_PAYMENT_EDC",
                "title" to "Pembayaran", "message" to "Toko Maju meminta Rp 35.000", "session_id" to asked.id.toString())).build()
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(push)
        val application = ApplicationProvider.getApplicationContext<Application>()
        var opened: android.content.Intent? = null
        // Polls started intents, keeping the first aimed at the payment request screen, since each
        // intent can be taken only once.
        assertTrue(Screen.waitFor { shadowOf(application).nextStartedActivity?.takeIf { it.component?.className == BraneliaPINonAppPaymentActivity::class.java.name }?.let { opened = it } != null })
        val request = Robolectric.buildActivity(BraneliaPINonAppPaymentActivity::class.java, opened).setup().get()
        // Rp 100.000 is the balance from the top-up, shown next to the merchant and the 35,000
        // asked.
        assertTrue(Screen.texts(request).toString(), Screen.waitFor { Screen.texts(request).containsAll(listOf("Toko Maju", "Rp 35.000", "Rp 100.000")) })
        request.findViewById<android.view.View>(R.id.buttonProceed).performClick()

        val confirm = Robolectric.buildActivity(BraneliaConfirmationPINonAppPaymentActivity::class.java,
                WalletSession.next(request, BraneliaConfirmationPINonAppPaymentActivity::class.java)).setup().get()
        // A PIN other than the 135790 set at signIn, so the server must refuse it.
        confirm.findViewById<EditText>(R.id.editTextPin).setText("999999")
        confirm.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is PaymentFailedPinDialog } })
        assertTrue(Screen.texts(confirm).toString(), "PIN yang Anda masukkan salah" in Screen.texts(confirm))
        // Closes the failure dialog so the second attempt runs on the same screen with nothing
        // left open over it.
        Screen.dialogs().forEach { it.dismiss() }
        // A refused PIN must leave the balance at the full 100,000.
        assertEquals(100_000L, wallet.balance)

        confirm.findViewById<EditText>(R.id.editTextPin).setText("135790")
        confirm.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is PaymentSuccessPinDialog } })
        // 100,000 minus the 35,000 paid leaves 65,000.
        assertEquals(65_000L, wallet.balance)
        // The test expects the newest entry at index 0, ahead of the earlier top-up.
        assertEquals("Bayar Toko Maju", wallet.transactions[0].name)
        assertEquals(WalletPushRoutes.STATUS_PAID, asked.status)
    }
}

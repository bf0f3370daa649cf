/*
 * Runs an agent cash withdrawal end to end against the in-process backend. It seeds a funded
 * wallet and a pending cashout on the shared server state, then hands the matching push to
 * FCMService. It then drives the request screen and the PIN confirmation screen, each built from
 * the intent the screen before it started. The wallet and the cashout objects come from the same
 * state the app's calls change, so the last assertions read the server's effects directly.
 */
package com.telvilor.main.wallet

import android.app.Application
import android.app.NotificationManager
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
import com.telvilor.main.branelia.activities.BraneliaConfirmationPINonAppCashoutActivity
import com.telvilor.main.branelia.activities.BraneliaPINonAppCashoutActivity
import com.telvilor.main.branelia.dialog.CashoutSuccessDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 9, approve a cash withdrawal at an agent from its push: the push opens the request with its
 * amount, fee and total; the PIN confirms it and the total leaves the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPushCashoutTest : AppTest() {

    @Test
    fun cashoutConfirmedWithThePin() {
        // signIn resets the shared backend, so every state lookup below must come after it; the
        // PIN given here is the one the confirmation screen later accepts.
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        val wallet = WalletRoutes.state(state).wallet(user)
        WalletRoutes.state(state).topUp(user, 100_000, "BCA")
        // Seeds the pending cashout; its id goes into the push as session_id, which is what ties
        // the push to this request.
        val asked = WalletPushRoutes.state(state).requestCashout(user, "Agen Maju", 50_000)

        val push = RemoteMessage.Builder("app@fcm").setData(mapOf("type_notif_code" to "CASHOUT_EZ_TUNAI",
                "title" to "Tarik Tunai", "message" to "Agen Maju", "session_id" to asked.id.toString())).build()
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(push)
        val application = ApplicationProvider.getApplicationContext<Application>()
        var opened: android.content.Intent? = null
        // nextStartedActivity hands each started intent out once, so the loop keeps polling until
        // one targets the request screen and stores that intent for building the screen.
        assertTrue(Screen.waitFor { shadowOf(application).nextStartedActivity?.takeIf { it.component?.className == BraneliaPINonAppCashoutActivity::class.java.name }?.let { opened = it } != null })
        // In the background the screen may not start, so the request is also left as a notification.
        assertTrue(shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty())
        val request = Robolectric.buildActivity(BraneliaPINonAppCashoutActivity::class.java, opened).setup().get()
        // The figures show the fee on top of the amount: 50,000 asked plus 2,500 fee gives the
        // 52,500 total.
        assertTrue(Screen.texts(request).toString(), Screen.waitFor { Screen.texts(request).containsAll(listOf("Agen Maju", "Rp 50.000", "Rp 2.500", "Rp 52.500")) })
        request.findViewById<android.view.View>(R.id.buttonProceed).performClick()

        val confirm = Robolectric.buildActivity(BraneliaConfirmationPINonAppCashoutActivity::class.java,
                WalletSession.next(request, BraneliaConfirmationPINonAppCashoutActivity::class.java)).setup().get()
        confirm.findViewById<EditText>(R.id.editTextPin).setText("135790")
        confirm.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is CashoutSuccessDialog } })
        // 100,000 topped up minus the 52,500 total leaves 47,500, so the fee is debited along with
        // the amount.
        assertEquals(47_500L, wallet.balance)
        assertEquals(WalletPushRoutes.CASHOUT_DONE, asked.status)
    }
}

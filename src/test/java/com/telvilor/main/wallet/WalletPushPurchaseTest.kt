/*
 * Pays a pending purchase reached by tapping its notification, not by a screen the push starts.
 * After seeding a funded wallet, it opens the wallet menu so the balance is loaded. It then
 * creates the purchase request and delivers its push to FCMService. The content intent of the
 * newest notification is replayed through NotificationIntentActivity, which leads to the purchase
 * detail and then the PIN confirmation. Balance and transaction name are finally checked on the
 * server's wallet object.
 */
package com.telvilor.main.wallet

import android.app.Application
import android.app.NotificationManager
import android.content.Context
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
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaPinConfirmationPinOnAppActivity
import com.telvilor.main.branelia.activities.PurchaseDetailBraneliaPINOnAppActivity
import com.telvilor.main.branelia.dialog.PurchaseSuccessDialog
import com.telvilor.main.notification.activities.NotificationIntentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 9, pay a pending purchase from its push: the notification opens the bill, the user confirms
 * it with the PIN, and the total leaves the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPushPurchaseTest : AppTest() {

    @Test
    fun pendingPurchasePaidWithThePin() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        val wallet = WalletRoutes.state(state).wallet(user)
        WalletRoutes.state(state).topUp(user, 100_000, "BCA")
        // The user has seen the wallet's balance (the menu keeps it for the payment screens).
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        // Waits until the balance text appears, so the menu has fetched it before the purchase
        // exists.
        assertTrue(Screen.waitFor { Screen.texts(menu).any { "100.000" in it } })
        // Two items at 25,000 each make a 50,000 total.
        val asked = WalletPushRoutes.state(state).requestPurchase(user, "Toko Maju", "Kopi Susu", 25_000, 2)

        val push = RemoteMessage.Builder("app@fcm").setData(mapOf("type_notif_code" to "PIN_ON_APP_EZ_TUNAI",
                "title" to "Transaksi Branelia", "message" to "Toko Maju", "session_id" to asked.id.toString())).build()
        Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(push)
        val application = ApplicationProvider.getApplicationContext<Application>()
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Takes the newest notification's PendingIntent and the intent it saved: what a tap would
        // deliver.
        val tapped = shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntents.last()
        val notice = Robolectric.buildActivity(NotificationIntentActivity::class.java, tapped).setup().get()
        // The notification router is expected to forward to the purchase detail; Screen.started
        // supplies the intent it starts.
        val detail = Robolectric.buildActivity(PurchaseDetailBraneliaPINOnAppActivity::class.java,
                Screen.started(notice, PurchaseDetailBraneliaPINOnAppActivity::class.java)).setup().get()
        // The invoice label is INV followed by the request id; the total is 2 × 25,000.
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf("INV${asked.id}", "Rp 50.000")) })
        detail.findViewById<android.view.View>(R.id.buttonConfirm).performClick()

        val confirm = Robolectric.buildActivity(BraneliaPinConfirmationPinOnAppActivity::class.java,
                WalletSession.next(detail, BraneliaPinConfirmationPinOnAppActivity::class.java)).setup().get()
        confirm.findViewById<EditText>(R.id.editTextPin).setText("135790")
        confirm.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is PurchaseSuccessDialog } })
        // 100,000 minus the 50,000 total leaves 50,000.
        assertEquals(50_000L, wallet.balance)
        assertEquals("Bayar Toko Maju", wallet.transactions[0].name)
    }
}

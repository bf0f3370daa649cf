package com.telvilor.main.loyalty

import android.app.NotificationManager
import android.content.Context
import android.view.View
import backend.LoyaltyRoutes
import com.google.firebase.messaging.RemoteMessage
import com.telvilor.main.AppTest
import com.telvilor.main.FCMService
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.VerificationPinV2Activity
import com.telvilor.main.notification.activities.NotificationIntentActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 5, PIN on App: a store asks to redeem points from the card; its push opens the pending
 * transaction, a wrong card PIN is refused and the right one takes the points.
 */
@RunWith(RobolectricTestRunner::class)
class PinOnAppTest : AppTest() {

    @Test
    fun aStoreRedeemIsConfirmedWithTheCardPin() {
        val user = CardsApp.member("Tono", "081211110010", points = 1000)
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        loyalty.requestRedeem(user, user.cards[0].number, 300, null, "Toko Mawar", "Ezeelink", "VERIFICATION")
        Robolectric.buildService(FCMService::class.java).create().get()
                .onMessageReceived(RemoteMessage.Builder("push").setData(loyalty.push(loyalty.inbox(user.id)[0])).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val trampoline = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntents.last()
        val opened = Robolectric.buildActivity(NotificationIntentActivity::class.java, trampoline).setup().get()
        val pin = CardsApp.open(opened, VerificationPinV2Activity::class.java)
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { "Toko Mawar" in Screen.texts(pin) })
        // The refusal is a snackbar of under 3 s; answers still on their way move the clock on and
        // could run it out between two looks, so the tap waits for them.
        Screen.quiet()

        pin.findViewById<PinEntryView>(R.id.pinEntryView).setText("999999")
        pin.findViewById<View>(R.id.buttonRedeem).performClick()
        val refused = Screen.waitFor { Screen.texts(pin).any { "PIN kartu salah" in it } }
        assertTrue(Screen.texts(pin).toString(), refused)
        assertEquals(1000L, user.points)

        pin.findViewById<PinEntryView>(R.id.pinEntryView).setText("123456")
        pin.findViewById<View>(R.id.buttonRedeem).performClick()
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { "Penukaran di Toko Mawar berhasil" in Screen.texts(pin) })
        assertEquals(700L, user.points)
    }
}

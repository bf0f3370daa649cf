package com.telvilor.main.loyalty

import android.app.NotificationManager
import android.content.Context
import backend.LoyaltyRoutes
import com.google.firebase.messaging.RemoteMessage
import com.telvilor.main.AppTest
import com.telvilor.main.FCMService
import com.telvilor.main.Screen
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.notification.activities.NotificationIntentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 1, card detail tabs: the push of a coupon received opens the card on its coupons. */
@RunWith(RobolectricTestRunner::class)
class CardTabPushTest : AppTest() {

    @Test
    fun aCouponPushOpensTheCardOnItsCoupons() {
        val user = CardsApp.member("Yudi", "081299990003")
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        loyalty.give(user.cards[0].number, true, "Kupon Roti", "M2", "Roti Enak", 5.0)
        val message = loyalty.notify(user, "COUPON_NOTIF", "Terima Kupon", "Anda menerima Kupon Roti", user.cards[0].number)
        Robolectric.buildService(FCMService::class.java).create().get()
                .onMessageReceived(RemoteMessage.Builder("push-token").setData(loyalty.push(message)).build())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val trampoline = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntents.last()
        val opened = Robolectric.buildActivity(NotificationIntentActivity::class.java, trampoline).setup().get()
        val card = CardsApp.open(opened, MyCardDetailActivity2::class.java)
        assertTrue(Screen.texts(card).toString(), Screen.waitFor { "Kupon Roti" in Screen.texts(card) })
    }
}

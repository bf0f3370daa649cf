package com.telvilor.main.loyalty

import android.app.NotificationManager
import android.content.Context
import backend.BackendServer
import backend.HomeState
import backend.LoyaltyRoutes
import com.google.firebase.messaging.RemoteMessage
import com.telvilor.main.AppTest
import com.telvilor.main.FCMService
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.redeem.activities.VerificationPinRedeemEdcActivity
import com.telvilor.main.notification.activities.NotificationIntentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 4, push: home uploads the push token after sign-in; a till's redemption request arrives as
 * a push, its notification opens the PIN confirmation of that redemption and marks it read.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    @Test
    fun aRedeemPushOpensThePinConfirmation() {
        System.setProperty("firebase.token", "push-token-ani")
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("ani@example.com", "081244446666", "Ani", "rahasia1", "123456")
        user.points = 800
        PhoneVerificationTest.signIn("ani@example.com", "rahasia1")
        Robolectric.buildActivity(MainV2Activity::class.java).setup()
        val home = state.part(HomeState::class.java) { HomeState() }
        assertTrue(Screen.waitFor { home.firebaseTokens[user.id] == "push-token-ani" })

        val loyalty = LoyaltyRoutes.state(state)
        loyalty.requestRedeem(user, user.cards[0].number, 250, null, "Toko Kenanga", "Ezeelink")
        val message = loyalty.inbox(user.id)[0]
        Robolectric.buildService(FCMService::class.java).create().get()
                .onMessageReceived(RemoteMessage.Builder("push-token-ani").setData(loyalty.push(message)).build())

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Konfirmasi Penukaran", shown.extras.getString("android.title"))
        val trampoline = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(NotificationIntentActivity::class.java.name, trampoline.component?.className)
        val opened = Robolectric.buildActivity(NotificationIntentActivity::class.java, trampoline).setup().get()
        val pin = Robolectric.buildActivity(VerificationPinRedeemEdcActivity::class.java,
                Screen.started(opened, VerificationPinRedeemEdcActivity::class.java)).setup().get()
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { Screen.texts(pin).contains("Toko Kenanga") })
        assertTrue(Screen.waitFor { message.read })
    }
}

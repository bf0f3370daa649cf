package com.telvilor.main.loyalty

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import backend.BillsRoutes
import backend.HomeState
import backend.LoyaltyRoutes
import backend.OutletRoutes
import com.google.firebase.messaging.RemoteMessage
import com.telvilor.main.AppTest
import com.telvilor.main.FCMService
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.BraneliaPaymentExpiredActivity
import com.telvilor.main.branelia.activities.BraneliaUpgradeRejectNotificationDetailActivity
import com.telvilor.main.branelia.activities.DetailTransferBraneliaBalanceActivity
import com.telvilor.main.branelia.activities.HistoryDetailBraneliaActivity
import com.telvilor.main.dranoto.activities.DranoToDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.lanmerix.activities.LanmeRixHistoryActivity
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.seltabex.activities.GiftCardDetailActivity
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
import java.time.Duration

/**
 * Job 4, push: home uploads the push token after sign-in; a till's redemption request arrives as
 * a push, its notification opens the PIN confirmation of that redemption and marks it read; a
 * message of each type opens its screen; a coupon's push opens the card on its coupons (job 1).
 */
@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    @Test
    fun aRedeemPushOpensThePinConfirmation() {
        System.setProperty("firebase.token", "push-token-ani")
        val user = CardsApp.member("Ani", "081244446666", points = 800)
        Robolectric.buildActivity(MainV2Activity::class.java).setup()
        val home = CardsApp.state.part(HomeState::class.java) { HomeState() }
        assertTrue(Screen.waitFor { home.firebaseTokens[user.id] == "push-token-ani" })

        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        loyalty.requestRedeem(user, user.cards[0].number, 250, null, "Toko Kenanga", "Ezeelink")
        val message = loyalty.inbox(user.id)[0]
        val pin = Robolectric.buildActivity(VerificationPinRedeemEdcActivity::class.java,
                tapPush(loyalty.push(message), VerificationPinRedeemEdcActivity::class.java)).setup().get()
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { Screen.texts(pin).contains("Toko Kenanga") })
        assertTrue(Screen.waitFor { message.read })
    }

    @Test
    fun eachMessageTypeOpensItsScreen() {
        val user = CardsApp.member("Eko", "081244447777")
        val friend = CardsApp.state.addUser("lusi@example.com", "081244448888", "Lusi", "rahasia2", "222222")
        friend.points = 300
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        val tranId = loyalty.transferPoints(friend, user, 100)
        val outlets = OutletRoutes.state(CardsApp.state)
        val promo = outlets.addPromo(outlets.addOutlet("Kopi Senja", "Kopi susu", "Minuman"), OutletRoutes.PROMO_BRAND, 0, "Diskon Kopi")
        val deal = BillsRoutes.state(CardsApp.state).deals.values.first()
        val card = user.cards[0].number
        val screens = listOf(
                Triple("PEMBAYARAN_PPOB", "TRX100", TransactionDetailActivity::class.java),
                Triple("LOYALTY", tranId, DetailLoyaltyTransactionActivity::class.java),
                Triple("PEMBAYARAN_DRANOTO", "12", DranoToDetailActivity::class.java),
                Triple("BULK_PEMBAYARAN_DRANOTO", "12", MainV2Activity::class.java),
                Triple("PROMO_DEALS", promo.nou.toString(), OutletPromoDetailActivity::class.java),
                Triple("PROMO_DRANOTO", deal.id.toString(), DranoToPromoDetailActivity::class.java),
                Triple("VOUCHER_NOTIF", card, MyCardDetailActivity2::class.java),
                Triple("COUPON_NOTIF", card, MyCardDetailActivity2::class.java),
                Triple("TOPUP_EZ_TUNAI", "5", HistoryDetailBraneliaActivity::class.java),
                Triple("CASHBACK_EZ_TUNAI", "5", HistoryDetailBraneliaActivity::class.java),
                Triple("TRANSFER_EZ_TUNAI", "5", DetailTransferBraneliaBalanceActivity::class.java),
                Triple("GIFT_CARD_NOTIF", "7", GiftCardDetailActivity::class.java),
                Triple("PEMBAYARAN_GAME", "G1", LanmeRixHistoryActivity::class.java),
                Triple("DRANOTO_TRANSFER", "1", MainV2Activity::class.java),
                Triple("DRANOTO_TRANSFER_RECEIVE", "1", MainV2Activity::class.java),
                Triple("UPGRADE_EZ_TUNAI", "1", MainV2Activity::class.java),
                Triple("UPGRADE_EZ_TUNAI_REJECT", "1", BraneliaUpgradeRejectNotificationDetailActivity::class.java),
                Triple("BRANELIA_PAYMENT_EXPIRED", "1", BraneliaPaymentExpiredActivity::class.java),
                Triple("EZEEPOINT_NOTIF", card, MyCardDetailActivity2::class.java))
        var opened: android.content.Intent? = null
        for ((type, session, screen) in screens) {
            opened = tapPush(mapOf("type_notif_code" to type, "title" to type, "message" to "Pesan", "tfirebase_id" to "1", "session_id" to session), screen)
        }
        // The points another member sent show on the card the last message opens.
        val detail = Robolectric.buildActivity(MyCardDetailActivity2::class.java, opened).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).any { it.startsWith("Points") && "100" in it } })
    }

    @Test
    fun aCouponPushOpensTheCardOnItsCoupons() {
        val user = CardsApp.member("Yudi", "081299990003")
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        loyalty.give(user.cards[0].number, true, "Kupon Roti", "M2", "Roti Enak", 5.0)
        val message = loyalty.notify(user, "COUPON_NOTIF", "Terima Kupon", "Anda menerima Kupon Roti", user.cards[0].number)
        val card = Robolectric.buildActivity(MyCardDetailActivity2::class.java, tapPush(loyalty.push(message), MyCardDetailActivity2::class.java)).setup().get()
        assertTrue(Screen.texts(card).toString(), Screen.waitFor { "Kupon Roti" in Screen.texts(card) })
    }

    /** The app's push service, kept while the test runs (a promo's notification waits on its image load). */
    private val service by lazy { Robolectric.buildService(FCMService::class.java).create().get() }

    /**
     * The push message [data] received; its notification (titled as the message) tapped, which opens
     * NotificationIntentActivity; returns the intent of the screen of [screen] that it starts.
     */
    private fun tapPush(data: Map<String, String>, screen: Class<*>): android.content.Intent {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
        service.onMessageReceived(RemoteMessage.Builder("push").setData(data).build())
        // A promo's notification waits for its banner, which the image loader hands over as time
        // passes; a collection meanwhile must not lose the load.
        assertTrue(data.toString(), Screen.waitFor {
            shadowOf(manager).allNotifications.isNotEmpty() || run { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); System.gc(); false }
        })
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals(data["title"], shown.extras.getString("android.title"))
        val tapped = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(NotificationIntentActivity::class.java.name, tapped.component?.className)
        return Screen.started(Robolectric.buildActivity(NotificationIntentActivity::class.java, tapped).setup().get(), screen)
    }
}

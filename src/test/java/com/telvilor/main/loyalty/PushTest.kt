/*
 * Tests push handling from the message to the screen it opens. The backend state builds a message
 * as a data map. tapPush hands that map to one FCMService instance, waits for the notification,
 * checks its title, and replays the notification's content intent into NotificationIntentActivity.
 * It returns the intent that activity starts, which each test builds into the target screen.
 * Backend records such as transactions, vouchers, gift cards and wallet entries are created first,
 * so the push's session id names something each screen can load. Notifications are cancelled
 * before every delivery, so each tap sees only the current message's notification.
 */
package com.telvilor.main.loyalty

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import backend.BillsRoutes
import backend.HomeState
import backend.LoyaltyRoutes
import backend.OutletRoutes
import backend.WalletRoutes
import backend.WalletUpgradeRoutes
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
        // The property is set before home is built; the wait below expects exactly this value,
        // stored under the member's id.
        System.setProperty("firebase.token", "push-token-ani")
        val user = CardsApp.member("Ani", "081244446666", points = 800)
        Robolectric.buildActivity(MainV2Activity::class.java).setup()
        val home = CardsApp.state.part(HomeState::class.java) { HomeState() }
        assertTrue(Screen.waitFor { home.firebaseTokens[user.id] == "push-token-ani" })

        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        // The redemption request puts a message in the member's inbox; index 0 takes the first
        // one.
        loyalty.requestRedeem(user, user.cards[0].number, 250, null, "Toko Kenanga", "Ezeelink")
        val message = loyalty.inbox(user.id)[0]
        val pin = Robolectric.buildActivity(VerificationPinRedeemEdcActivity::class.java,
                tapPush(loyalty.push(message), VerificationPinRedeemEdcActivity::class.java)).setup().get()
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { Screen.texts(pin).contains("Toko Kenanga") })
        // Read is polled because the message is marked read after the screen opens, not within the
        // build.
        assertTrue(Screen.waitFor { message.read })
    }

    @Test
    fun eachMessageTypeOpensItsScreen() {
        // 200 points, of which the game top-up takes 200 and Lusi's transfer brings 100.
        val user = CardsApp.member("Eko", "081244447777", points = 200)
        // A second member, who sends both the points transfer and the wallet transfer.
        val friend = CardsApp.state.addUser("lusi@example.com", "081244448888", "Lusi", "rahasia2", "222222")
        friend.points = 300
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        // The returned transaction id is used twice: as the LOYALTY push's session id and as the
        // text its detail screen must show.
        val tranId = loyalty.transferPoints(friend, user, 100)
        val outlets = OutletRoutes.state(CardsApp.state)
        val promo = outlets.addPromo(outlets.addOutlet("Kopi Senja", "Kopi susu", "Minuman"), OutletRoutes.PROMO_BRAND, 0, "Diskon Kopi")
        val bills = BillsRoutes.state(CardsApp.state)
        val deal = bills.deals.values.first()
        val card = user.cards[0].number
        // What each push names, made first, and what its screen shows of it.
        val ppob = bills.buyWithVirtualAccount(user, 101, user.mobilePhone, BillsRoutes.PAY_VA_BCA).also { bills.payVirtualAccount(it.paymentTranId) }
        val voucher = bills.issueVoucher(user, bills.deals.values.first { it.name == "Voucher Bioskop 2D" })
        val gift = bills.addGiftCard("EZG1111222233334444", "Kopi Kenangan Senja", 100_000.0).apply { ownerId = user.id }
        // The player id is registered with a nickname, so the game screen can show "86 Diamonds
        // (RajaHutan)".
        bills.games.getValue("MLBB").players["778899"] = "RajaHutan"
        val game = bills.topUpGame(user, "MLBB-86", "778899")
        val wallets = WalletRoutes.state(CardsApp.state)
        // The wallet is put in the pending-upgrade state with one request before the rejection is
        // recorded. The rejection reason is the text the reject screen must show.
        wallets.wallet(user).apply { pin = "135790"; cardStatus = WalletRoutes.STATUS_UPGRADE_PENDING; upgradeRequests = 1 }
        WalletUpgradeRoutes.reject(CardsApp.state, user, "Foto KTP tidak terbaca")
        val topUp = wallets.topUp(user, 75_000, "BCA")
        // transfer returns a list, and the entry at index 1 is the one whose id the push names.
        val transfer = wallets.transfer(friend, user, 20_000, "Uang arisan")[1]
        // Expected text per message type. Types missing from this map are checked only for which
        // screen they start.
        val shows = mapOf("PEMBAYARAN_PPOB" to "Telkomsel 10.000", "LOYALTY" to tranId, "PEMBAYARAN_DRANOTO" to "Voucher Bioskop 2D",
                "TOPUP_EZ_TUNAI" to "Top Up BCA", "TRANSFER_EZ_TUNAI" to "Uang arisan", "GIFT_CARD_NOTIF" to "Kopi Kenangan Senja",
                "PEMBAYARAN_GAME" to "86 Diamonds (RajaHutan)", "UPGRADE_EZ_TUNAI_REJECT" to "Foto KTP tidak terbaca")
        // Each entry holds a push type, its session id and the activity that
        // NotificationIntentActivity must start for it. Several types lead back to the home
        // activity.
        val screens = listOf(
                Triple("PEMBAYARAN_PPOB", ppob.paymentTranId, TransactionDetailActivity::class.java),
                Triple("LOYALTY", tranId, DetailLoyaltyTransactionActivity::class.java),
                Triple("PEMBAYARAN_DRANOTO", voucher.id.toString(), DranoToDetailActivity::class.java),
                Triple("BULK_PEMBAYARAN_DRANOTO", "12", MainV2Activity::class.java),
                Triple("PROMO_DEALS", promo.nou.toString(), OutletPromoDetailActivity::class.java),
                Triple("PROMO_DRANOTO", deal.id.toString(), DranoToPromoDetailActivity::class.java),
                Triple("VOUCHER_NOTIF", card, MyCardDetailActivity2::class.java),
                Triple("COUPON_NOTIF", card, MyCardDetailActivity2::class.java),
                Triple("TOPUP_EZ_TUNAI", topUp.id.toString(), HistoryDetailBraneliaActivity::class.java),
                Triple("CASHBACK_EZ_TUNAI", topUp.id.toString(), HistoryDetailBraneliaActivity::class.java),
                Triple("TRANSFER_EZ_TUNAI", transfer.id.toString(), DetailTransferBraneliaBalanceActivity::class.java),
                Triple("GIFT_CARD_NOTIF", gift.id.toString(), GiftCardDetailActivity::class.java),
                Triple("PEMBAYARAN_GAME", game.id.toString(), LanmeRixHistoryActivity::class.java),
                Triple("DRANOTO_TRANSFER", "1", MainV2Activity::class.java),
                Triple("DRANOTO_TRANSFER_RECEIVE", "1", MainV2Activity::class.java),
                Triple("UPGRADE_EZ_TUNAI", "1", MainV2Activity::class.java),
                Triple("UPGRADE_EZ_TUNAI_REJECT", "1", BraneliaUpgradeRejectNotificationDetailActivity::class.java),
                Triple("BRANELIA_PAYMENT_EXPIRED", "1", BraneliaPaymentExpiredActivity::class.java),
                Triple("EZEEPOINT_NOTIF", card, MyCardDetailActivity2::class.java))
        // The intent is kept outside the loop, so after the loop it holds the last delivery's
        // intent: EZEEPOINT_NOTIF's card screen.
        var opened: android.content.Intent? = null
        for ((type, session, screen) in screens) {
            // The title equals the type, so the title check inside tapPush tells the messages
            // apart.
            opened = tapPush(mapOf("type_notif_code" to type, "title" to type, "message" to "Pesan", "tfirebase_id" to "1", "session_id" to session), screen)
            // continue skips building the screen for types without expected text; their start was
            // already checked by tapPush.
            val text = shows[type] ?: continue
            val shown = Robolectric.buildActivity(screen, opened).setup().get()
            assertTrue("$type: ${Screen.texts(shown)} ${Screen.composeTexts(shown)}", Screen.waitFor {
                // Screen.frame is called on each poll, and the text is searched in view texts and
                // Compose texts together.
                Screen.frame(shown); text in Screen.texts(shown) + Screen.composeTexts(shown)
            })
        }
        // The points another member sent show on the card the last message opens.
        val detail = Robolectric.buildActivity(MyCardDetailActivity2::class.java, opened).setup().get()
        // After the 100-point transfer is counted, the card's "Points" line must contain 100.
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).any { it.startsWith("Points") && "100" in it } })
    }

    @Test
    fun aCouponPushOpensTheCardOnItsCoupons() {
        val user = CardsApp.member("Yudi", "081299990003")
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        // The coupon is given to the member's first card, the same card number the push carries as
        // its session id.
        loyalty.give(user.cards[0].number, true, "Kupon Roti", "M2", "Roti Enak", 5.0)
        // notify makes an inbox message of type COUPON_NOTIF; loyalty.push then turns it into push
        // data.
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
        // All notifications are cleared, so the single() below can only see this message's
        // notification.
        manager.cancelAll()
        // The message has only a data payload, so FCMService builds the notification itself.
        service.onMessageReceived(RemoteMessage.Builder("push").setData(data).build())
        // A promo's notification waits for its banner, which the image loader hands over as time
        // passes; a collection meanwhile must not lose the load.
        assertTrue(data.toString(), Screen.waitFor {
            // When nothing is posted yet, the run block advances the main looper by 250 ms and
            // runs a collection, then yields false so polling goes on.
            shadowOf(manager).allNotifications.isNotEmpty() || run { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); System.gc(); false }
        })
        // single() fails if the message posted no notification or more than one.
        val shown = shadowOf(manager).allNotifications.single()
        // "android.title" is the notification's title extra.
        assertEquals(data["title"], shown.extras.getString("android.title"))
        // The last intent saved on the content PendingIntent is what a tap would send.
        val tapped = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(NotificationIntentActivity::class.java.name, tapped.component?.className)
        // Screen.started checks that the activity started the requested screen and returns the
        // intent it used.
        return Screen.started(Robolectric.buildActivity(NotificationIntentActivity::class.java, tapped).setup().get(), screen)
    }
}

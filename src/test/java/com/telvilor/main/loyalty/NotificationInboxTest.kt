/*
 * Exercises the notification inbox in three flows. In the first, two point transfers arrive unread
 * and reading one lowers home's badge. In the second, a deal in the promotions tab opens its web
 * page and is marked read. In the third, a transfer message without a transaction id shows only a
 * toast. The first flow makes its transfers by posting straight to the server through post, which
 * signs and encrypts the body, and it reads the receiver's history the same way with the token
 * from sign-in. findViewsWithId finds each tab's list inside the ViewPager, and every inbox is
 * built from the intent home started for a result.
 */
package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendCipher
import backend.BackendServer
import backend.LoyaltyRoutes
import backend.OutletRoutes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.notification.activities.NotificationActivity
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

/**
 * Job 3, the inbox: points another member sends twice arrive as two unread messages; home shows
 * the count, its notification button opens the inbox, the activity tab shows them bold, a tap
 * reads one on the server and back brings home's count down to the one left. The promotions tab
 * holds a brand's deal, which a tap reads and opens.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationInboxTest : AppTest() {

    /**
     * The same server instance answers both the app and the direct posts made through post.
     */
    private val server = BackendServer.shared()

    @Test
    fun pointsFromAnotherMemberArriveUnreadAndATapReadsThem() {
        server.state().reset()
        val sender = server.state().addUser("budi@example.com", "081211110000", "Budi", "rahasia1", "111111")
        val receiver = server.state().addUser("sari@example.com", "081222220000", "Sari", "rahasia2", "222222")
        sender.points = 500
        // Two transfers of 200 points each give the receiver 400 points, which is checked next,
        // and each post must return error_id "0000".
        val transfer = JsonObject().apply {
            addProperty("phone_number_to", "081222220000")
            addProperty("pgm_id", 10002)
            addProperty("point_amount", 200)
        }
        repeat(2) { assertEquals("0000", post(server.state().startSession(sender), "Card/TransferEzeepoints", transfer)["error_id"].asString) }
        assertEquals(400L, receiver.points)

        PhoneVerificationTest.signIn("sari@example.com", "rahasia2")
        // receiverInbox reads the server's copy of the messages with this token, which the sign-in
        // stored.
        val token = UserManager.getToken()!!
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Notifikasi 2" in Screen.composeTexts(home) })
        Screen.tap(home, "Notifikasi 2")

        // The inbox is started for a result, and this same intent is used again below to hand the
        // inbox's result back to home.
        val opened = shadowOf(home).nextStartedActivityForResult
        assertEquals(NotificationActivity::class.java.name, opened.intent.component?.className)
        val inbox = Robolectric.buildActivity(NotificationActivity::class.java, opened.intent).setup().get()
        Screen.press(inbox, "AKTIVITAS")
        assertTrue(Screen.waitFor { "AKTIVITAS" in Screen.texts(inbox) && Screen.texts(inbox).contains("Terima Poin") })
        // Each ViewPager tab has its own historyList, so the shown list holding two items is the
        // activity tab.
        val list = inbox.findViewById<ViewPager>(ViewIds.viewPager).findViewsWithId(R.id.historyList)
                .first { it.isShown && it.adapter?.itemCount == 2 }
        val row = list.getChildAt(0)
        // An unread row has a bold title.
        assertEquals(Typeface.BOLD, row.findViewById<TextView>(R.id.tvTitle).typeface.style)

        row.findViewById<android.view.View>(R.id.rlLayout).performClick()
        // The read flag is checked on the server: after the tap, exactly one of the two messages
        // must be marked read.
        assertTrue(Screen.waitFor { receiverInbox(token).count { it.asJsonObject["tfirebase_is_read"].asBoolean } == 1 })
        inbox.onBackPressed()
        // The inbox was built on its own, so its result is handed to home by hand, after which
        // home should show one unread message.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(inbox).resultIntent)
        assertTrue(Screen.waitFor { "Notifikasi 1" in Screen.composeTexts(home) })
    }

    @Test
    fun aDealInThePromotionsTabOpensTheDeal() {
        val user = CardsApp.member("Maya", "081211110018")
        val outlets = OutletRoutes.state(CardsApp.state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        val promo = outlets.addPromo(kopi, OutletRoutes.PROMO_BRAND, kopi.nou, "Senja Hadir")
        // The message's extra data is the promo's nou as text. message is the backend object whose
        // read flag is awaited at the end.
        val message = LoyaltyRoutes.state(CardsApp.state).notify(user, "PROMO_DEALS", "Senja Hadir", "Kopi susu diskon 50%", promo.nou.toString())
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Notifikasi 1" in Screen.composeTexts(home) })
        Screen.tap(home, "Notifikasi 1")
        val inbox = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        assertTrue(Screen.texts(inbox).toString(), Screen.waitFor { Screen.texts(inbox).containsAll(listOf("PROMOSI", "Senja Hadir")) })
        inbox.findViewById<ViewPager>(ViewIds.viewPager).findViewsWithId(R.id.historyList).first { it.isShown && it.childCount == 1 }
                .getChildAt(0).findViewById<View>(R.id.rlLayout).performClick()
        val deal = CardsApp.open(inbox, OutletPromoDetailActivity::class.java)
        // The deal screen must load the deal page whose path ends with the promo's nou.
        assertTrue(Screen.waitFor { shadowOf(deal.findViewById<WebView>(R.id.webView)).lastLoadedUrl == "https://promo.example/deals/${promo.nou}" })
        assertTrue(Screen.waitFor { message.read })
    }

    @Test
    fun aTransferMessageWithoutItsTransactionSaysSoInsteadOfOpening() {
        val user = CardsApp.member("Rudi", "081211110019")
        LoyaltyRoutes.state(CardsApp.state).notify(user, "TRANSFER_EZ_TUNAI", "Transfer Masuk", "Uang arisan", "")
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Notifikasi 1" in Screen.composeTexts(home) })
        Screen.tap(home, "Notifikasi 1")
        val inbox = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        Screen.press(inbox, "AKTIVITAS")
        assertTrue(Screen.waitFor { Screen.texts(inbox).contains("Transfer Masuk") })
        inbox.findViewById<ViewPager>(ViewIds.viewPager).findViewsWithId(R.id.historyList).first { it.isShown && it.childCount == 1 }
                .getChildAt(0).findViewById<View>(R.id.rlLayout).performClick()
        // The message was created with an empty transaction id, so the click only raises this
        // toast.
        assertEquals("ID Transaksi Tidak Valid", ShadowToast.getTextOfLatestToast())
    }

    private fun receiverInbox(token: String) = post(token, "Notification/GetNotificationHistory", JsonObject()).getAsJsonArray("results")

    /**
     * Walks the view tree depth-first and collects every RecyclerView with the id. A match is
     * still searched inside, since a RecyclerView is also a ViewGroup.
     */
    private fun android.view.ViewGroup.findViewsWithId(id: Int): List<RecyclerView> =
            (0 until childCount).map { getChildAt(it) }.flatMap {
                (if (it.id == id && it is RecyclerView) listOf(it) else emptyList()) +
                        (if (it is android.view.ViewGroup) it.findViewsWithId(id) else emptyList())
            }

    /**
     * Posts the body as the app's interceptor does (signed, encrypted) and returns response_data.
     */
    private fun post(token: String, path: String, body: JsonObject): JsonObject {
        val url = server.url() + path
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("access_token", token)
        // The sign header is the SHA-1 of the Base64 of the native.getHeaderValue property as
        // uppercase hex. It is placed with the full url in "test;url;Basic hash", and that string
        // is Base64-encoded.
        val hash = MessageDigest.getInstance("SHA-1")
            .digest(Base64.getEncoder().encodeToString(System.getProperty("native.getHeaderValue", "").toByteArray()).toByteArray())
            .joinToString("") { "%02X".format(it) }
        connection.setRequestProperty("sign", Base64.getEncoder().encodeToString("test;$url;Basic $hash".toByteArray()))
        // The JSON body travels encrypted by BackendCipher inside a "data" field.
        val wrapper = JsonObject().apply { addProperty("data", BackendCipher.encrypt(body.toString())) }
        connection.outputStream.use { it.write(wrapper.toString().toByteArray()) }
        // A response code other than 200 is read from errorStream, so the response_data of a
        // refused call can still be returned and checked.
        val stream = if (connection.responseCode == 200) connection.inputStream else connection.errorStream
        val text = stream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(text).asJsonObject.getAsJsonObject("response_data")
    }
}

/*
 * Drives the Profile tab's history and wishlist screens against the backend state reached through
 * CardsApp.state and BillsRoutes. The first test seeds two virtual account purchases, one paid and
 * moved into an earlier month and one left unpaid, then expands the older month and opens each
 * purchase's own detail screen. The second seeds a wishlist in the backend map, checks that only
 * that deal is listed, and clicks its heart until the backend list is empty. Each CardsApp.open
 * call reads the screen started by the click just before it.
 */
package com.telvilor.main.loyalty

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.activities.WishlistActivity
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 8, from the Profile tab: the history by month, this month's purchase waiting for its virtual
 * account payment (its payment code) and an earlier month's paid one (its receipt); the voucher
 * wishlist, where a heart takes a deal off.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryPaymentsTest : AppTest() {

    @Test
    fun purchasesByMonthOpenTheirReceiptOrPaymentCode() {
        val user = CardsApp.member("Ani", "081211110011")
        val bills = BillsRoutes.state(CardsApp.state)
        val paid = bills.buyWithVirtualAccount(user, 101, "081211110011", BillsRoutes.PAY_VA_BCA)
        bills.payVirtualAccount(paid.paymentTranId)
        // Shifting createdSeconds back by 40 × 86,400 = 3,456,000 seconds always crosses at least
        // one month boundary, because no month is longer than 31 days, so the purchase lands in
        // its own, earlier month.
        paid.createdSeconds -= 40L * 86_400 // bought 40 days ago, in an earlier month
        val waiting = bills.buyWithVirtualAccount(user, 104, "081211110011", BillsRoutes.PAY_VA_BCA)
        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutHistory).performClick()
        val history = CardsApp.open(home, HistoryV2Activity::class.java)
        val months = history.findViewById<RecyclerView>(ViewIds.historyList)
        // This month is open with its purchase; the earlier month opens on a tap.
        assertTrue(Screen.texts(history).toString(), Screen.waitFor {
            months.childCount == 2 && "Telkomsel Data 5GB 30 Hari" in Screen.texts(months.getChildAt(0))
        })
        // The older month starts collapsed, so its row text is absent until its month view is
        // clicked.
        assertTrue("Telkomsel 10.000" !in Screen.texts(history))
        months.getChildAt(1).performClick()
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { "Telkomsel 10.000" in Screen.texts(months.getChildAt(1)) })
        // row(month) takes the first purchase in that month's nested list: index 0 is this month
        // and index 1 the expanded earlier month.
        fun row(month: Int) = months.getChildAt(month).findViewById<RecyclerView>(ViewIds.rvHistories).getChildAt(0)

        row(1).performClick()
        val receipt = CardsApp.open(history, TransactionDetailActivity::class.java)
        assertTrue(Screen.waitFor { Screen.composeTexts(receipt).containsAll(listOf("Telkomsel 10.000", paid.paymentTranId)) })

        row(0).performClick()
        val code = CardsApp.open(history, PaymentDetailV2Activity::class.java)
        assertTrue(Screen.texts(code).toString(), Screen.waitFor {
            // The code is expected with a hyphen after its leading 39358, so a paymentTranId of
            // "39358123" must appear as "39358-123".
            Screen.texts(code).containsAll(listOf("39358-" + waiting.paymentTranId.removePrefix("39358"), "Menunggu Pembayaran"))
        })
    }

    @Test
    fun theWishlistShowsTheMarkedDeals() {
        val user = CardsApp.member("Budi", "081211110012")
        val bills = BillsRoutes.state(CardsApp.state)
        // Only the pizza deal's id is stored under this user's id, so Es Teh Jumbo must not
        // appear.
        bills.wishlists[user.id] = mutableListOf(bills.deals.values.first { it.name == "Diskon 50% Pizza" }.id)
        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutWishlist).performClick()
        val wishlist = CardsApp.open(home, WishlistActivity::class.java)
        assertTrue(Screen.texts(wishlist).toString(), Screen.waitFor { "Diskon 50% Pizza" in Screen.texts(wishlist) })
        assertTrue("Es Teh Jumbo" !in Screen.texts(wishlist))
        // Its heart takes it off the wishlist.
        wishlist.findViewById<RecyclerView>(R.id.rv_promo_list).getChildAt(0).findViewById<View>(R.id.likeLayout).performClick()
        assertTrue(Screen.waitFor { bills.wishlists[user.id]!!.isEmpty() })
    }
}

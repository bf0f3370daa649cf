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
 * Job 8, from the Profile tab: the month's history with a paid purchase (its receipt) and one
 * waiting for its virtual account payment (its payment code); the voucher wishlist, where a heart
 * takes a deal off.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryPaymentsTest : AppTest() {

    @Test
    fun purchasesOfTheMonthOpenTheirReceiptOrPaymentCode() {
        val user = CardsApp.member("Ani", "081211110011")
        val bills = BillsRoutes.state(CardsApp.state)
        val paid = bills.buyWithVirtualAccount(user, 101, "081211110011", BillsRoutes.PAY_VA_BCA)
        bills.payVirtualAccount(paid.paymentTranId)
        val waiting = bills.buyWithVirtualAccount(user, 104, "081211110011", BillsRoutes.PAY_VA_BCA)
        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutHistory).performClick()
        val history = CardsApp.open(home, HistoryV2Activity::class.java)
        assertTrue(Screen.texts(history).toString(), Screen.waitFor {
            Screen.texts(history).containsAll(listOf("Telkomsel 10.000", "Telkomsel Data 5GB 30 Hari"))
        })
        val rows = history.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).findViewById<RecyclerView>(ViewIds.rvHistories)
        fun row(title: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.first { title in Screen.texts(it) }

        row("Telkomsel 10.000").performClick()
        val receipt = CardsApp.open(history, TransactionDetailActivity::class.java)
        assertTrue(Screen.waitFor { Screen.composeTexts(receipt).containsAll(listOf("Telkomsel 10.000", paid.paymentTranId)) })

        row("Telkomsel Data 5GB 30 Hari").performClick()
        val code = CardsApp.open(history, PaymentDetailV2Activity::class.java)
        assertTrue(Screen.texts(code).toString(), Screen.waitFor {
            Screen.texts(code).containsAll(listOf("39358-" + waiting.paymentTranId.removePrefix("39358"), "Menunggu Pembayaran"))
        })
    }

    @Test
    fun theWishlistShowsTheMarkedDeals() {
        val user = CardsApp.member("Budi", "081211110012")
        val bills = BillsRoutes.state(CardsApp.state)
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

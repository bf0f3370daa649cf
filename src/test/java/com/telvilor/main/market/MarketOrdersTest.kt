/*
 * Places orders straight into the market backend with addOrder, then walks the order-history
 * screens to check totals, detail, filtering, buy-again and the ShopeePay countdown. Orders and
 * their statuses are set on the backend objects before the history opens, so the list loads them.
 * The cart is then read back from the same backend to check what the taps changed. Two tests build
 * screens through Robolectric controllers so that recreate can stand in for turning the phone.
 */
package com.telvilor.main.market

import androidx.appcompat.widget.Toolbar
import backend.MarketState
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderDetailActivity
import com.telvilor.main.ezeepasar.payment.view.activity.ShopeePayCountDownActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 9, order history: from the market menu the user opens the order history, reads the order
 * placed earlier with its grand total, and opens its detail; the filter sheet narrows the list to
 * completed orders, whose products "Beli Lagi" puts back in the cart.
 */
@RunWith(RobolectricTestRunner::class)
class MarketOrdersTest : AppTest() {

    @Test
    fun ordersListAndDetailShow() {
        val home = MarketApp.openMarket()
        // 3 × 65,000 (promo price) + courier 10,000 + VA fee 4,000
        val order = MarketApp.market().addOrder(MarketApp.user.id, "Beras Premium 5 kg", 3, "bca_va")
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Riwayat Pesanan")
        val orders = MarketApp.next<HistoryOrderActivity>(home)
        assertTrue(Screen.texts(orders).toString(), Screen.waitFor {
            // 195,000 + 10,000 + 4,000 = 209,000, shown with dot grouping as "209.000"; the
            // substring match lets it sit inside a longer label.
            Screen.texts(orders).let { "Beras Premium 5 kg" in it && it.any { "209.000" in it } }
        })

        MarketApp.tap(orders, "Lihat Detail")
        val detail = MarketApp.next<HistoryOrderDetailActivity>(orders)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            // The detail must show the code addOrder gave the order as one whole text, next to the
            // same total.
            Screen.texts(detail).let { order.code in it && it.any { "209.000" in it } }
        })
    }

    @Test
    fun detailShowsAProductThatHasNoPicture() {
        val home = MarketApp.openMarket()
        // The product's image is emptied before the order is placed, and the detail must still
        // show the order's code and the product name.
        MarketApp.market().products.values.first { it.name == "Gula Pasir 1 kg" }.image = ""
        val order = MarketApp.market().addOrder(MarketApp.user.id, "Gula Pasir 1 kg", 1, "bca_va")
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Riwayat Pesanan")
        val orders = MarketApp.next<HistoryOrderActivity>(home)
        MarketApp.tap(orders, "Lihat Detail")
        val detail = MarketApp.next<HistoryOrderDetailActivity>(orders)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).let { order.code in it && "Gula Pasir 1 kg" in it }
        })
    }

    @Test
    fun filterShowsCompletedOrdersAndBuyAgainFillsTheCart() {
        val home = MarketApp.openMarket()
        MarketApp.market().addOrder(MarketApp.user.id, "Gula Pasir 1 kg", 1, "bca_va")
        // Only the second order is marked completed, so the filter has one order to keep and one
        // to drop.
        MarketApp.market().addOrder(MarketApp.user.id, "Beras Premium 5 kg", 2, "bca_va").statusId = MarketState.COMPLETED
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Riwayat Pesanan")
        val orders = MarketApp.next<HistoryOrderActivity>(home)
        assertTrue(Screen.waitFor { Screen.texts(orders).containsAll(listOf("Gula Pasir 1 kg", "Beras Premium 5 kg")) })

        MarketApp.tap(orders, "Filter")
        MarketApp.tap(orders, "Pesanan Selesai")
        MarketApp.tap(orders, "Terapkan")
        assertTrue(Screen.texts(orders).toString(), Screen.waitFor { Screen.texts(orders).let { "Beras Premium 5 kg" in it && "Gula Pasir 1 kg" !in it } })

        MarketApp.tap(orders, "Beli Lagi")
        MarketApp.tap(orders, "Beli Lagi")
        val cart = MarketApp.market().shopper(MarketApp.user.id).cart
        // After two taps, the cart must hold one line with the order's quantity of 2, checked for
        // purchase. So the second buy-again adds neither a new line nor 2 more.
        assertTrue(Screen.waitFor { cart.size == 1 && cart[0].quantity == 2 && cart[0].checked })
        // The orders screen must also have started the cart.
        Screen.started(orders, CartActivity::class.java)
    }

    @Test
    fun filterAndBuyAgainSheetsStayOpenWhenThePhoneTurns() {
        val home = MarketApp.openMarket()
        MarketApp.market().addOrder(MarketApp.user.id, "Beras Premium 5 kg", 2, "bca_va").statusId = MarketState.COMPLETED
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Riwayat Pesanan")
        // Built from the intent the home started, through a controller whose recreate stands in
        // for the phone turning.
        val screen = Robolectric.buildActivity(HistoryOrderActivity::class.java, MarketApp.started(home)).setup()
        assertTrue(Screen.waitFor { "Beras Premium 5 kg" in Screen.texts(screen.get()) })

        // Turning the phone re-creates the shown sheet with what it was opened with.
        MarketApp.tap(screen.get(), "Filter")
        val orders = screen.recreate().get()
        // After the rebuild, the filter sheet is found among the open dialogs by its "Terapkan"
        // text.
        assertTrue(Screen.waitFor { Screen.dialogs().any { "Terapkan" in Screen.texts(it.window!!.decorView) } })
        Screen.dialogs().forEach { it.dismiss() }
        MarketApp.tap(orders, "Beli Lagi")
        // The second tap comes after another rebuild, and the cart must still end with one line of
        // quantity 2.
        MarketApp.tap(screen.recreate().get(), "Beli Lagi")
        val cart = MarketApp.market().shopper(MarketApp.user.id).cart
        assertTrue(Screen.waitFor { cart.size == 1 && cart[0].quantity == 2 })
    }

    @Test
    fun waitingShopeePayOrderIsPaidAgainWithItsCountdown() {
        val home = MarketApp.openMarket()
        // 1 × 65,000 (promo price) + courier 10,000 + ShopeePay fee 1,500
        val order = MarketApp.market().addOrder(MarketApp.user.id, "Beras Premium 5 kg", 1, "shopeepay")
        // Sets the expiry 3,600 seconds after the order's creation, so the countdown has time left
        // when it opens.
        order.expirySeconds = order.createdSeconds + 3600
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Riwayat Pesanan")
        val orders = MarketApp.next<HistoryOrderActivity>(home)
        MarketApp.tap(orders, "Lihat Detail")
        val detail = MarketApp.next<HistoryOrderDetailActivity>(orders)

        MarketApp.tap(detail, "Bayar Sekarang")
        val countdown = Robolectric.buildActivity(ShopeePayCountDownActivity::class.java,
            Screen.started(detail, ShopeePayCountDownActivity::class.java)).setup().get()
        assertTrue(Screen.texts(countdown).toString(), Screen.waitFor {
            // 65,000 + 10,000 + 1,500 = 76,500, shown as "76.500", together with the line telling
            // the user to finish paying in Shopee.
            Screen.texts(countdown).let { order.code in it && it.any { "76.500" in it } && "Buka aplikasi Shopee dan selesaikan pembayaran" in it }
        })
        MarketApp.tap(countdown, "Lihat Status Pesanan")
        // The status button must reopen the detail with this order's id in its
        // EXTRA_HISTORY_DETAIL_ORDER extra.
        assertEquals(order.id, Screen.started(countdown, HistoryOrderDetailActivity::class.java).getSerializableExtra(HistoryOrderDetailActivity.EXTRA_HISTORY_DETAIL_ORDER))
    }
}

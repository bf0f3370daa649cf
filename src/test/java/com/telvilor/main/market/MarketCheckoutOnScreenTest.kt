package com.telvilor.main.market

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import backend.MarketState
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.checkout.view.activity.CheckoutActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderActivity
import com.telvilor.main.ezeepasar.payment.view.activity.VirtualAccountBankActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/**
 * Job 7, checkout: from the cart the user checks out to the address the shop already holds, with
 * the first delivery day and courier, picks the BCA virtual account, pays and reads the virtual
 * account's total; the order is then in the order history with the same grand total.
 */
@RunWith(RobolectricTestRunner::class)
class MarketCheckoutOnScreenTest : AppTest() {

    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun cartIsCheckedOutWithVirtualAccountAndShowsInHistory() {
        // The shop's delivery days are days in Jakarta, as on the users' phones.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))
        val home = MarketApp.openMarket()
        MarketApp.market().addAddress(MarketApp.user.id, "Rumah", "Rina", "081355556666", "Jl. Kenanga 2")
        MarketApp.market().addToCart(MarketApp.user.id, "Beras Premium 5 kg", 2)
        MarketApp.market().addToCart(MarketApp.user.id, "Bayam Hijau", 2)
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_cart, 0)
        val cart = MarketApp.next<CartActivity>(home)
        MarketApp.tap(cart, "Beli Sekarang")

        val checkout = MarketApp.next<CheckoutActivity>(cart)
        // goods: 2 × 65,000 (promo price) + 2 × 6,000; courier 10,000
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor {
            Screen.texts(checkout).let { "Jl. Kenanga 2" in it && it.any { "Kurir Ezeepasar" in it } && it.any { "152.000" in it } }
        })
        checkout.findViewById<ViewGroup>(R.id.card_view_pay_method).getChildAt(0).performClick()
        MarketApp.tap(checkout, "BCA Virtual Account")
        // and the virtual account's fee 4,000
        assertTrue(Screen.texts(checkout).toString(), Screen.waitFor { Screen.texts(checkout).any { "156.000" in it } })
        checkout.findViewById<View>(R.id.button_continue_process).performClick()

        val account = MarketApp.next<VirtualAccountBankActivity>(checkout)
        assertTrue(Screen.texts(account).toString(), Screen.waitFor { Screen.texts(account).any { "156.000" in it } })
        val order = MarketApp.market().ordersOf(MarketApp.user.id).single()
        assertEquals(156_000L, order.grandTotal())
        assertEquals(MarketState.WAITING_PAYMENT, order.statusId)

        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        MarketApp.tap(home, "Riwayat Pesanan")
        val orders = MarketApp.next<HistoryOrderActivity>(home)
        assertTrue(Screen.texts(orders).toString(), Screen.waitFor {
            Screen.texts(orders).let { "Beras Premium 5 kg" in it && it.any { "156.000" in it } }
        })
    }
}

package com.telvilor.main.market

import android.view.View
import android.view.ViewGroup
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.checkout.view.activity.CheckoutActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 3, product detail: from the market home the user taps a product; its page shows the name,
 * price and the other products of its category; "+ Keranjang" puts one in the user's cart on the
 * backend, the added-to-cart sheet shows and the cart icon counts it; with the quantity raised to 2, "Beli Sekarang" buys
 * that product alone and opens the checkout. A product card's "Beli" on the market home opens the
 * buy sheet (ProductBottomSheet), whose quantity goes to the cart, and the added-to-cart sheet shows.
 */
@RunWith(RobolectricTestRunner::class)
class MarketProductDetailTest : AppTest() {

    @Test
    fun productPageShowsAndAddsToCart() {
        val home = MarketApp.openMarket()
        MarketApp.tap(home, "Gula Pasir 1 kg")
        val detail = MarketApp.next<ProductDetailActivity>(home)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).let { texts -> "Gula Pasir 1 kg" in texts && texts.any { "16.000" in it } && "Beras Premium 5 kg" in texts }
        })

        MarketApp.tap(detail, "+ Keranjang")
        val cart = MarketApp.market().shopper(MarketApp.user.id).cart
        assertTrue(Screen.waitFor { cart.isNotEmpty() })
        assertEquals(1, cart.single().quantity)
        assertTrue(Screen.waitFor { MarketApp.cartBadge(detail) == "1" })
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "1 pcs" in Screen.texts(detail) })

        Screen.dialogs().forEach { it.dismiss() }
        detail.findViewById<View>(R.id.fab_plus).performClick()
        MarketApp.tap(detail, "Beli Sekarang")
        Screen.started(detail, CheckoutActivity::class.java)
        assertEquals(2, cart.single().quantity)
    }

    @Test
    fun aProductSoldOutMeanwhileIsNotAddedAndTheReasonShows() {
        val home = MarketApp.openMarket()
        MarketApp.tap(home, "Gula Pasir 1 kg")
        val detail = MarketApp.next<ProductDetailActivity>(home)
        check(Screen.waitFor { Screen.texts(detail).let { "Gula Pasir 1 kg" in it && it.any { "16.000" in it } } })
        MarketApp.market().products.values.first { it.name == "Gula Pasir 1 kg" }.remainingStock = 0

        MarketApp.tap(detail, "+ Keranjang")
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "Stok Gula Pasir 1 kg habis" in Screen.texts(detail) })
        assertTrue(MarketApp.market().shopper(MarketApp.user.id).cart.isEmpty())
    }

    @Test
    fun buySheetFromTheHomePutsItsQuantityInTheCart() {
        val home = MarketApp.openMarket()
        check(Screen.waitFor { "Gula Pasir 1 kg" in Screen.texts(home) })
        card(home.window.decorView, "Gula Pasir 1 kg")!!.findViewById<View>(R.id.textViewBuy).performClick()
        var shown: View? = null
        check(Screen.waitFor { shown = Screen.dialogs().map { it.window!!.decorView }.find { it.findViewById<View>(R.id.button_add_cart) != null }; shown != null })
        val sheet = shown!!
        assertTrue(Screen.texts(sheet).toString(), Screen.waitFor { Screen.texts(sheet).any { "16.000" in it } })
        sheet.findViewById<View>(R.id.fab_plus).performClick()
        assertTrue(Screen.texts(sheet).toString(), Screen.texts(sheet).any { "32.000" in it })

        sheet.findViewById<View>(R.id.button_add_cart).performClick()
        val cart = MarketApp.market().shopper(MarketApp.user.id).cart
        assertTrue(Screen.waitFor { cart.singleOrNull()?.quantity == 2 })
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { "2 pcs" in Screen.texts(home) })
        // the added-to-cart sheet stays open when the phone turns
        home.recreate()
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { "2 pcs" in Screen.texts(home) })
    }

    @Test
    fun buySheetStaysOpenWhenThePhoneTurns() {
        val home = MarketApp.openMarket()
        check(Screen.waitFor { "Gula Pasir 1 kg" in Screen.texts(home) })
        card(home.window.decorView, "Gula Pasir 1 kg")!!.findViewById<View>(R.id.textViewBuy).performClick()
        fun sheet() = Screen.dialogs().map { it.window!!.decorView }.find { it.findViewById<View>(R.id.button_add_cart) != null }
        check(Screen.waitFor { sheet() != null })

        home.recreate()
        Screen.waitFor(200) { false }
        assertTrue(Screen.waitFor { sheet()?.let { s -> Screen.texts(s).any { "16.000" in it } } == true })
        sheet()!!.findViewById<View>(R.id.button_add_cart).performClick()
        assertTrue(Screen.waitFor { MarketApp.market().shopper(MarketApp.user.id).cart.singleOrNull()?.quantity == 1 })
    }

    /** The product card showing [name] with its buy button. */
    private fun card(view: View, name: String): View? = when {
        view.id == R.id.cardView && view.findViewById<View>(R.id.textViewBuy) != null && name in Screen.texts(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { card(view.getChildAt(it), name) }
        else -> null
    }
}

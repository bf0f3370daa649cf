package com.telvilor.main.market

import android.view.View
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
 * that product alone and opens the checkout.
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
}

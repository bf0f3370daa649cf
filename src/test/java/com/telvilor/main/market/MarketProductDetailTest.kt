package com.telvilor.main.market

import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 3, product detail: from the market home the user taps a product; its page shows the name and
 * price; "+ Keranjang" puts one in the user's cart on the backend and the added-to-cart sheet shows.
 */
@RunWith(RobolectricTestRunner::class)
class MarketProductDetailTest : AppTest() {

    @Test
    fun productPageShowsAndAddsToCart() {
        val home = MarketApp.openMarket()
        MarketApp.tap(home, "Gula Pasir 1 kg")
        val detail = MarketApp.next<ProductDetailActivity>(home)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).let { texts -> "Gula Pasir 1 kg" in texts && texts.any { "16.000" in it } }
        })

        MarketApp.tap(detail, "+ Keranjang")
        val cart = MarketApp.market().shopper(MarketApp.user.id).cart
        assertTrue(Screen.waitFor { cart.isNotEmpty() })
        assertEquals(1, cart.single().quantity)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "1 pcs" in Screen.texts(detail) })
    }
}

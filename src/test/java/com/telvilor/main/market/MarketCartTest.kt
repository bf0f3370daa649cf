package com.telvilor.main.market

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.checkout.view.activity.CheckoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 6, cart: from the market home's cart icon the user sees the cart the backend keeps, raises
 * a quantity (sent after the picker's pause), unchecks a product, removes it and goes on to checkout
 * with the rest; back on the market home the cart icon counts the products left.
 */
@RunWith(RobolectricTestRunner::class)
class MarketCartTest : AppTest() {

    @Test
    fun cartListsChangesRemovesAndGoesToCheckout() {
        val home = MarketApp.openMarket()
        val lines = MarketApp.market().shopper(MarketApp.user.id).cart
        val rice = MarketApp.market().addToCart(MarketApp.user.id, "Beras Premium 5 kg", 1)
        MarketApp.market().addToCart(MarketApp.user.id, "Gula Pasir 1 kg", 2)
        MarketApp.back(home)
        assertTrue(Screen.waitFor { MarketApp.cartBadge(home) == "2" })
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_cart, 0)
        val cart = MarketApp.next<CartActivity>(home)
        // 1 × 65,000 (promo price) + 2 × 16,000
        assertTrue(Screen.texts(cart).toString(), Screen.waitFor {
            Screen.texts(cart).let { "Beras Premium 5 kg" in it && "Gula Pasir 1 kg" in it && it.any { "97.000" in it } }
        })

        Screen.quiet() // the page's first answers (checklist, other products) are in before the tap
        row(cart, "Beras Premium 5 kg").findViewById<View>(R.id.fab_plus).performClick()
        // the picker sends its quantity once the looper's clock has run past its pause
        assertTrue(Screen.texts(cart).toString(), Screen.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rice.quantity == 2
        })
        assertTrue(Screen.texts(cart).toString(), Screen.texts(cart).any { "162.000" in it })

        // unchecked, the sugar leaves the total (Cart/UpdateCartChecklist)
        row(cart, "Gula Pasir 1 kg").findViewById<View>(R.id.checkBox).performClick()
        assertTrue(Screen.waitFor { lines.count { it.checked } == 1 && rice.checked })
        assertTrue(Screen.texts(cart).toString(), Screen.waitFor { Screen.texts(cart).any { "130.000" in it } })

        row(cart, "Gula Pasir 1 kg").findViewById<View>(R.id.buttonDelete).performClick()
        MarketApp.tap(cart, "Hapus Pesanan")
        assertTrue(Screen.waitFor { lines.size == 1 })
        val ready = cart.findViewById<RecyclerView>(R.id.recyclerViewReady)
        assertTrue(Screen.texts(ready).toString(), Screen.waitFor { "Gula Pasir 1 kg" !in Screen.texts(ready) })
        MarketApp.back(home)
        assertTrue(Screen.waitFor { MarketApp.cartBadge(home) == "1" })

        MarketApp.tap(cart, "Beli Sekarang")
        Screen.started(cart, CheckoutActivity::class.java)
        assertEquals(listOf(rice), lines.filter { it.checked })
    }

    /** The row of the ready-to-send list showing [name]. */
    private fun row(cart: CartActivity, name: String): View {
        val list = cart.findViewById<RecyclerView>(R.id.recyclerViewReady)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in Screen.texts(it) }
    }
}

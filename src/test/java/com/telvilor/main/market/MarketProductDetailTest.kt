package com.telvilor.main.market

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import backend.BackendServer
import backend.MarketRoutes
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 3, product detail: on the market home the user taps a product; its page shows the name and
 * price; "add to cart" puts one in the user's cart on the backend.
 */
@RunWith(RobolectricTestRunner::class)
class MarketProductDetailTest {

    private val server = BackendServer.shared()

    /** Robolectric makes an application (and so a Koin start) per test. */
    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun productPageShowsAndAddsToCart() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        server.state().reset()
        val user = server.state().addUser("rina@example.com", "081355556666", "Rina", "rahasia1", "123456")
        UserManager.saveToken(server.state().startSession(user))
        UserManager.setLoggedIn(true)

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val home = Robolectric.buildActivity(EzeepasarHomeActivity::class.java, EzeepasarHomeActivity.createIntent(context)).setup().get()
        assertTrue(Screen.waitFor { "Gula Pasir 1 kg" in Screen.texts(home) })
        click(home, "Gula Pasir 1 kg")

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).let { texts -> "Gula Pasir 1 kg" in texts && texts.any { "16.000" in it } }
        })
        println("product: ${Screen.texts(detail)}")

        detail.findViewById<View>(R.id.buttonBeliSekarang).performClick()
        val cart = MarketRoutes.state(server.state()).shopper(user.id).cart
        assertTrue(Screen.waitFor { cart.isNotEmpty() })
        assertEquals(1, cart.single().quantity)
        println("after add: ${Screen.texts(detail)}")
    }

    /** Taps the view showing [text] as a user would: the nearest clickable view around it. */
    private fun click(activity: Activity, text: String) {
        fun find(view: View): TextView? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view: View = find(activity.window.decorView)!!
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        Screen.waitFor(200) { false }
    }
}

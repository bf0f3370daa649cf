package com.telvilor.main.market

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.catalog.UserManager
import backend.BackendServer
import backend.BackendState
import backend.HomeState
import backend.MarketRoutes
import backend.MarketState
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.checkout.view.activity.CheckoutActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import com.telvilor.main.ezeepasar.profile.view.activity.MyAccountActivity
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.model.Teaser
import com.telvilor.main.profile.model.Profile
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start the market tests share: a signed-in user (the session the app's sign-in saves), the
 * splash, the home screen's Ezeepasar tile and the market home it opens; taps and the screens the
 * app starts one after another.
 */
object MarketApp {

    val server: BackendServer = BackendServer.shared()

    lateinit var user: BackendState.User

    fun market(): MarketState = MarketRoutes.state(server.state())

    /** Resets the backend, signs Rina in, runs the splash and opens the market from the home tile. */
    fun openMarket(): EzeepasarHomeActivity {
        server.state().reset()
        user = server.state().addUser("rina@example.com", "081355556666", "Rina", "rahasia1", "123456")
        UserManager.saveLogin(LoginResponse().apply {
            token = server.state().startSession(user)
            profile = Profile().apply { fullName = "Rina"; mobilePhone = "081355556666" }
        })
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        check(Screen.waitFor { shadowOf(splash).nextStartedActivity != null })
        server.state().part(HomeState::class.java) { HomeState() }.addFeature(Teaser.EZEEPASAR, "Ezeepasar", "", false)
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        check(Screen.waitFor { "Ezeepasar" in Screen.composeTexts(home) }) { "no market tile" }
        Screen.tap(home, "Ezeepasar")
        return next(home)
    }

    /** Opens the market, its menu sheet and, from the user's name there, the account screen. */
    fun openAccount(): MyAccountActivity {
        val home = openMarket()
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        tap(home, "Rina")
        return next(home)
    }

    /**
     * Opens the market, puts [product] in the cart from its page, checks the cart out to the
     * address the shop holds for Rina (MarketDeliveryTest adds one on the map) and picks [payment]
     * in the payment sheet ([setUp] runs on the fresh backend first); returns the market home and
     * the checkout.
     */
    fun checkout(product: String, payment: String, setUp: () -> Unit = {}): Pair<EzeepasarHomeActivity, CheckoutActivity> {
        val home = openMarket()
        setUp()
        market().addAddress(user.id, "Rumah", "Rina", "081355556666", "Jl. Kenanga 2")
        val checkout = checkOutCart(home, product)
        check(Screen.waitFor { Screen.texts(checkout).any { "Kurir Ezeepasar" in it } }) { Screen.texts(checkout).toString() }
        checkout.findViewById<ViewGroup>(R.id.card_view_pay_method).getChildAt(0).performClick()
        tap(checkout, payment)
        return home to checkout
    }

    /** Puts [product] in the cart from its page on the market [home] and checks the cart out. */
    fun checkOutCart(home: EzeepasarHomeActivity, product: String): CheckoutActivity {
        tap(home, product)
        tap(next(home), "+ Keranjang")
        check(Screen.waitFor { market().shopper(user.id).cart.isNotEmpty() })
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_cart, 0)
        val cart = next<CartActivity>(home)
        tap(cart, "Beli Sekarang")
        return next(cart)
    }

    /** Opens the order history from the market menu. */
    fun orders(home: EzeepasarHomeActivity): HistoryOrderActivity {
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        tap(home, "Riwayat Pesanan")
        return next(home)
    }

    /** The count the cart icon on [activity]'s toolbar draws (null: it draws none). */
    fun cartBadge(activity: Activity): String? {
        var drawn: String? = null
        val icon = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_cart).icon as LayerDrawable
        icon.findDrawableByLayerId(R.id.badgeIcon).draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn = text }
        })
        return drawn
    }

    /** Brings [activity] to the front again, as when the screen over it closes. */
    fun back(activity: Activity) = InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)

    /** Opens the screen [from] started last (waiting for it), as the system would. */
    fun <T : Activity> next(from: Activity): T = open(started(from))

    /** Opens the screen [intent] names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Hands the result [screen] finished with back to [from], which started it with [intent]. */
    fun answer(from: Activity, intent: Intent, screen: Activity) {
        check(Screen.waitFor { screen.isFinishing }) { "${screen.javaClass.simpleName} still open: ${Screen.texts(screen)}" }
        shadowOf(from).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The intent [from] started last (waiting for it). */
    fun started(from: Activity): Intent {
        var intent: Intent? = null
        check(Screen.waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }) { "nothing started from $from" }
        return intent!!
    }

    /** Waits for [text] on [activity] (or its dialogs) and taps its nearest clickable view. */
    fun tap(activity: Activity, text: String) {
        check(Screen.waitFor { find(activity, text) != null }) { "no \"$text\" in ${Screen.texts(activity)}" }
        var view: View = find(activity, text)!!
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        Screen.waitFor(200) { false }
    }

    private fun find(activity: Activity, text: String): View? {
        fun inside(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { inside(view.getChildAt(it)) }
            else -> null
        }
        return (Screen.dialogs().map { it.window!!.decorView }.reversed() + activity.window.decorView).firstNotNullOfOrNull(::inside)
    }
}

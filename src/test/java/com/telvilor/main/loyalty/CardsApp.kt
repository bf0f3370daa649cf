package com.telvilor.main.loyalty

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.BackendServer
import backend.BackendState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.loyalty.card.fragment.MyCardActivity
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ss.com.bannerslider.Slider

/**
 * The start the card tests share: a signed-in member, home's My E-Card list and a card's detail,
 * and the screens the app starts one after another (with their results handed back).
 */
object CardsApp {

    val state: BackendState get() = BackendServer.shared().state()

    /** Resets the backend and signs [name] in through the app, with one card of [pin] holding [points]. */
    fun member(name: String, phone: String, points: Long = 0, pin: String = "123456"): BackendState.User {
        state.reset()
        val user = state.addUser("${name.lowercase()}@example.com", phone, name, "rahasia1", pin)
        user.points = points
        PhoneVerificationTest.signIn(user.email, "rahasia1")
        return user
    }

    /** Home on its Profile tab, loaded. */
    fun profileTab(): MainV2Activity {
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.navigation_profile
        assertTrue(Screen.waitFor { "Pengaturan" in Screen.texts(home) })
        return home
    }

    /** Home, then its My E-Card entry: the list of the member's cards, loaded. */
    fun myCards(): MyCardActivity {
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(home).contains("My E-Card") })
        home.findViewById<View>(R.id.layoutMyECard).performClick()
        val cards = open(home, MyCardActivity::class.java)
        assertTrue(Screen.waitFor { cards.findViewById<RecyclerView>(ViewIds.historyList).childCount > 0 })
        return cards
    }

    /** The detail of [user]'s first card, tapped in the list, loaded. */
    fun firstCardDetail(user: BackendState.User): MyCardDetailActivity2 {
        val cards = myCards()
        cards.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).findViewById<View>(ViewIds.cardContainerView).performClick()
        val detail = open(cards, MyCardDetailActivity2::class.java)
        val number = user.cards[0].number.chunked(4).joinToString(" ")
        assertTrue(Screen.waitFor { number in Screen.texts(detail) })
        return detail
    }

    /** On [home], the first promo banner tapped and its detail's button pressed: the detail, which starts the promo's screen. */
    fun homePromo(home: Activity): OutletPromoDetailActivity {
        fun slider(view: View): Slider? = when (view) {
            is Slider -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { slider(view.getChildAt(it)) }
            else -> null
        }
        var banners: Slider? = null
        assertTrue(Screen.waitFor { banners = slider(home.window.decorView); banners?.adapter != null })
        banners!!.getChildAt(0).performClick()
        val promo = open(home, OutletPromoDetailActivity::class.java)
        promo.findViewById<View>(ViewIds.actionButton).performClick()
        return promo
    }

    /** Opens the screen of [type] that [from] starts (waiting for it), as the system would. */
    fun <T : Activity> open(from: Activity, type: Class<T>): T =
            Robolectric.buildActivity(type, Screen.started(from, type)).setup().get()

    /** Hands the result [child] finished with back to [parent], which started it for a result. */
    fun back(child: Activity, parent: Activity) {
        assertTrue("$child did not finish", child.isFinishing)
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }
}

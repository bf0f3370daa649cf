/*
 * Opens the promos list from the market home's toolbar menu and follows one promo into its detail,
 * waiting until the detail's text shows the promo's title.
 */
package com.telvilor.main.market

import androidx.appcompat.widget.Toolbar
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.promo.view.activity.PromoBannerDetailActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoBannersActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8, promos: from the market menu the user opens the promos and opens one promo's detail (its title from Promo/DetailPromosi). */
@RunWith(RobolectricTestRunner::class)
class MarketPromoTest : AppTest() {

    @Test
    fun promosListAndDetailShow() {
        val home = MarketApp.openMarket()
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_menu, 0)
        // Taps go by shown text: the "Promo" entry in the menu, then the promo titled "Belanja
        // Hemat" in the list.
        MarketApp.tap(home, "Promo")
        val promos = MarketApp.next<PromoBannersActivity>(home)
        MarketApp.tap(promos, "Belanja Hemat")
        val detail = MarketApp.next<PromoBannerDetailActivity>(promos)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "Belanja Hemat" in Screen.texts(detail) })
    }
}

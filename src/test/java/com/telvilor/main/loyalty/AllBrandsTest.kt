/*
 * Checks that home's Lihat Semua link on the featured brand row opens a list of every brand, not
 * only the featured ones. The test seeds two outlets and features one of them. It then waits for a
 * drawn frame to show the link, taps it and builds the AllBrandActivity that home started.
 */
package com.telvilor.main.loyalty

import backend.HomeState
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.outlet.activities.AllBrandActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 2, merchants and stores: home's "Brand Unggulan" row ends in Lihat Semua, which lists all brands. */
@RunWith(RobolectricTestRunner::class)
class AllBrandsTest : AppTest() {

    @Test
    fun lihatSemuaListsAllBrands() {
        // member resets the backend first, so the two outlets and the home state added below are
        // the only ones.
        CardsApp.member("Rudi", "081266667777")
        val state = CardsApp.state
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        outlets.addOutlet("Bakmi Pagi", "Bakmi ayam", "Makanan")
        // Only Kopi Senja is featured, so Bakmi Pagi can appear only on the all-brands list, which
        // the final check relies on.
        state.part(HomeState::class.java) { HomeState() }.featuredOutlets.add(OutletRoutes.outlet(kopi, false))

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The brand row below the points card is laid out on a drawn frame.
        assertTrue(Screen.composeTexts(home).toString(), Screen.waitFor { Screen.frame(home); "Lihat Semua" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua")
        val all = Robolectric.buildActivity(AllBrandActivity::class.java, Screen.started(home, AllBrandActivity::class.java)).setup().get()
        assertTrue(Screen.texts(all).toString(), Screen.waitFor { Screen.texts(all).containsAll(listOf("Bakmi Pagi", "Kopi Senja")) })
    }
}

/*
 * Checks that a brand whose card is got at its stores leads, from its page, to the store nearest a
 * fixed device position. Location permissions are granted and the position is set as the
 * "location.position" system property, which forgetPosition clears after each test. The backend is
 * reset, and one outlet with two stores is added and featured on home. The flow then goes from
 * home to the brand page, then join, then "Cari Store Terdekat", and finally the store detail.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.view.View
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2, nearby stores from a position: a brand whose membership card is got at its stores offers
 * on its page the store nearest to where the device is, and opens it.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyStoreTest : AppTest() {

    @After
    fun forgetPosition() {
        System.clearProperty("location.position")
    }

    @Test
    fun aBrandsMembershipLeadsToItsStoreNearestToTheDevice() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The value is latitude then longitude. Senja Depok at -6.37,106.83 is 0.01 degrees away,
        // while Senja Kemang at -6.26,106.81 is about 0.10 away, so Depok is expected.
        System.setProperty("location.position", "-6.36,106.83")
        val state = BackendServer.shared().state()
        state.reset()
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        kopi.storeProgramId = 601L
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        state.part(HomeState::class.java) { HomeState() }.featuredOutlets.add(OutletRoutes.outlet(kopi, false))

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { Screen.frame(home); "Kopi Senja" in Screen.composeTexts(home) })
        Screen.tap(home, "Kopi Senja")
        val brand = Robolectric.buildActivity(BrandDetailPageActivity::class.java, Screen.started(home, BrandDetailPageActivity::class.java)).setup().get()
        // "Minuman" is the outlet's category, so seeing it shows the page has loaded the outlet
        // before the join button is clicked.
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { "Minuman" in Screen.texts(brand) })
        brand.findViewById<View>(ViewIds.buttonJoin).performClick()
        Screen.press(brand, "Cari Store Terdekat")
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, Screen.started(brand, StoreDetailActivity::class.java)).setup().get()
        assertTrue(Screen.texts(store).toString(), Screen.waitFor { Screen.texts(store).containsAll(listOf("Senja Depok", "Jl. Margonda 5")) })
    }
}

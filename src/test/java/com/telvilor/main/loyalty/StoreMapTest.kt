/*
 * Drives the store-map path end to end against the shared test backend. It seeds one outlet with
 * one store and a home deal pointing at that store, signs a member in, then goes from the home
 * promo to the store page and on to the map screen. TestMaps stands in for the Maps SDK, so the
 * test hands each screen its map by calling onMapReady itself. It also fires the map-click
 * listener the store page registered. The final check is on the one marker the map screen adds.
 */
package com.telvilor.main.loyalty

import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
import com.google.android.gms.maps.model.LatLng
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.outlet.activities.MapStoreMerchantActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 2, the store map: a tap on the store page's map opens the store alone on a map, marked with its name and address. */
@RunWith(RobolectricTestRunner::class)
class StoreMapTest : AppTest() {

    @Test
    fun aTapOnTheStoresMapShowsTheStoreMarked() {
        val state = BackendServer.shared().state()
        // Resetting first keeps outlets, deals and users left by earlier tests on the shared
        // server out of this run.
        state.reset()
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        val depok = outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        // The deal is tied to the store through PROMO_STORE and the store's nou. That link is what
        // lets the home promo tap reach StoreDetailActivity for this store.
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(outlets.addPromo(kopi, OutletRoutes.PROMO_STORE, depok.nou, "Buka di Depok")))
        state.addUser("rudi@example.com", "081266667777", "Rudi", "rahasia1", "123456")
        PhoneVerificationTest.signIn("rudi@example.com", "rahasia1")

        // use closes TestMaps at the end, which empties the static camera and icon factories it
        // filled.
        TestMaps(LatLng(0.0, 0.0)).use { maps ->
            val promo = CardsApp.homePromo(Robolectric.buildActivity(MainV2Activity::class.java).setup().get())
            val store = CardsApp.open(promo, StoreDetailActivity::class.java)
            assertTrue(Screen.texts(store).toString(), Screen.waitFor { "Jl. Margonda 5" in Screen.texts(store) })
            store.onMapReady(maps.map())
            maps.fire("setOnMapClickListener", LatLng(-6.37, 106.83))
            val map = CardsApp.open(store, MapStoreMerchantActivity::class.java)
            // The store page's own onMapReady may have added markers. Clearing them first means
            // single() sees only the map screen's marker, and it fails on zero or on more than
            // one.
            maps.markers.clear()
            map.onMapReady(maps.map())
            val marker = maps.markers.single()
            assertEquals(listOf("Senja Depok", "Jl. Margonda 5", LatLng(-6.37, 106.83)), listOf(marker.title, marker.snippet, marker.position))
        }
    }
}

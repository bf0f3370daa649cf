package com.telvilor.main.loyalty

import android.Manifest
import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.catalog.UserManager
import backend.BackendServer
import backend.OutletRoutes
import com.google.android.gms.maps.model.LatLng
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.search.activities.PlaceAutoCompleteActivity
import com.telvilor.main.search.activities.SearchLocationMapViewActivity
import com.telvilor.main.search.activities.SearchResultActivity
import com.telvilor.main.search.activities.SearchV2Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 9, search: the place for the search chosen on the map (the search's location, then "choose
 * on the map"): where the user leaves the map's centre is the place the search looks near.
 */
@RunWith(RobolectricTestRunner::class)
class SearchMapTest : AppTest() {

    @Test
    fun thePlaceLeftUnderTheMapsCentreIsWhereTheSearchLooks() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val state = BackendServer.shared().state()
        state.reset()
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Kenangan Senja", "Kopi susu", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        UserManager.saveToken(state.startSession(state.addUser("sari@example.com", "081233334444", "Sari", "rahasia1", "123456")))
        UserManager.setLoggedIn(true)
        TestMaps(LatLng(-6.37, 106.83)).use { maps ->
            val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
            assertTrue(Screen.waitFor { "Sedang Cari Apa?" in Screen.composeTexts(home) })
            Screen.tap(home, "Sedang Cari Apa?")
            val start = Robolectric.buildActivity(SearchV2Activity::class.java, Screen.started(home, SearchV2Activity::class.java)).setup().get()
            start.findViewById<View>(R.id.mImageLocation).performClick()
            val choose = Screen.started(start, PlaceAutoCompleteActivity::class.java)
            val place = Robolectric.buildActivity(PlaceAutoCompleteActivity::class.java, choose).setup().get()
            place.findViewById<View>(R.id.linearLayoutChooseLocation).performClick()
            val onMap = Screen.started(place, SearchLocationMapViewActivity::class.java)
            val map = Robolectric.buildActivity(SearchLocationMapViewActivity::class.java, onMap).setup().get()
            map.onMapReady(maps.map())
            maps.fire("setOnCameraIdleListener")
            map.findViewById<View>(R.id.buttonConfirmation).performClick()
            shadowOf(place).receiveResult(onMap, shadowOf(map).resultCode, shadowOf(map).resultIntent)
            shadowOf(start).receiveResult(choose, shadowOf(place).resultCode, shadowOf(place).resultIntent)

            val field = start.findViewById<EditText>(R.id.searchField)
            field.setText("senja")
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            val results = Robolectric.buildActivity(SearchResultActivity::class.java, Screen.started(start, SearchResultActivity::class.java)).setup().get()
            assertTrue(Screen.texts(results).toString(), Screen.waitFor {
                stores(results).size == 2 && stores(results).indexOf("Senja Depok") < stores(results).indexOf("Senja Kemang")
            })
        }
    }

    private fun stores(results: Activity) = Screen.texts(results).filter { it.startsWith("Senja ") }
}

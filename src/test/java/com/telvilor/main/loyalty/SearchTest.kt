/*
 * Covers search: home's search bar opening search with recent and popular searches, keyword
 * results, and the place the search looks near, chosen by autocomplete or on a map. The older
 * tabbed search screen is also covered, opened by its intent. Each test seeds the shared backend
 * through sariWithSenjasStores or CardsApp and opens screens in the app's order. Results from the
 * place pickers are handed back up by hand with receiveResult, so the request intents must be
 * kept. Store order is checked against the seeded coordinates, so changing those coordinates
 * changes the expected order and the shown distance.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.catalog.UserManager
import app.search3.SearchDranoToFragment
import app.search3.SearchMerchantFragment
import backend.BackendState
import backend.BillsRoutes
import backend.OutletRoutes
import backend.SearchRoutes
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.material.tabs.TabLayout
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.outlet.activities.ListStoreActivity
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.search.activities.PlaceAutoCompleteActivity
import com.telvilor.main.search.activities.SearchActivity
import com.telvilor.main.search.activities.SearchLocationMapViewActivity
import com.telvilor.main.search.activities.SearchResultActivity
import com.telvilor.main.search.activities.SearchV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 9, search: home's search bar opens the search with the user's recent and the popular
 * searches and the latest deals; the recent ones are deleted; a keyword finds the brand with its
 * deal and its stores, and a place chosen (found by name or on the map) puts the store nearest
 * to it first.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    @Test
    fun searchFromHomeFindsTheBrandWithItsDealAndStoresNearTheChosenPlace() {
        val user = sariWithSenjasStores()
        val pizza = OutletRoutes.state(CardsApp.state).addOutlet("Pizza Rumah", "Pizza", "Makanan")
        val search = SearchRoutes.state(CardsApp.state)
        // Recent searches are kept per user id; seeding one here makes it appear when search opens
        // and gives the delete button something to remove.
        search.recent[user.id] = mutableListOf("bakso")
        // A pick count makes this brand one of the popular searches shown on opening.
        search.picks[pizza.nou] = 2
        val start = openSearch()
        assertTrue(Screen.texts(start).toString(), Screen.waitFor {
            Screen.texts(start).containsAll(listOf("bakso", "Pizza Rumah")) &&
                    start.findViewById<RecyclerView>(R.id.mRecyclerLastPromo).adapter?.itemCount == BillsRoutes.state(CardsApp.state).deals.size
        })
        start.findViewById<View>(R.id.deleteSearch).performClick()
        // Deleting must clear both the backend's entry for this user and the row on screen.
        assertTrue(Screen.waitFor { user.id !in search.recent && "bakso" !in Screen.texts(start) })

        val field = start.findViewById<EditText>(R.id.searchField)
        field.setText("senja")
        // Enter submits the keyword; the results screen is then built from the intent that submit
        // started.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val results = Robolectric.buildActivity(SearchResultActivity::class.java,
                Screen.started(start, SearchResultActivity::class.java)).setup().get()
        assertTrue(Screen.texts(results).toString(), Screen.waitFor {
            Screen.texts(results).containsAll(listOf("Kopi Kenangan Senja", "Kopi Susu Gratis", "Senja Kemang", "Senja Depok"))
        })
        // Because the earlier entry was deleted, the new keyword is now the only recent search.
        assertEquals(listOf("senja"), search.recent[user.id])

        // Screen.press clicks the control showing this text, which starts the place picker for a
        // result.
        Screen.press(results, "Ubah")
        val choose = shadowOf(results).nextStartedActivityForResult
        val place = Robolectric.buildActivity(PlaceAutoCompleteActivity::class.java, choose.intent).setup().get()
        place.findViewById<View>(R.id.textViewAutocompleteSearch).performClick()
        val autocomplete = shadowOf(place).nextStartedActivityForResult
        shadowOf(place).receiveResult(autocomplete.intent, Activity.RESULT_OK,
                Intent().putExtra(Autocomplete.EXTRA_PLACE, Place("depok", "Margonda Depok", "Depok", -6.37, 106.83)))
        assertTrue(place.isFinishing)
        // The picker's result is delivered to the results screen by hand, with the request intent
        // kept from when it was started.
        shadowOf(results).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(place).resultIntent)
        assertTrue(Screen.texts(results).toString(), Screen.waitFor {
            "Margonda Depok" in Screen.texts(results) && stores(results).indexOf("Senja Depok") in 0 until stores(results).indexOf("Senja Kemang")
        })
        // Kemang lies some 12 km from Margonda
        assertTrue(Screen.texts(results).toString(), Screen.texts(results).any { it.matches(Regex("12[,.]\\d+km")) })
    }

    /**
     * The older tabbed search (SearchActivity; nothing in the app starts it, home's search bar
     * opens SearchV2Activity, so it is opened here by its intent): a keyword typed searches the
     * merchant tab (each brand with its two nearest stores, the rest behind its store list) and
     * the voucher tab, whose buy leads to the payment screen.
     */
    @Test
    fun tabbedSearchFindsBrandsWithTheirStoresAndDealsThatLeadToPayment() {
        CardsApp.member("Sari", "081233334444", points = 1_000)
        val outlets = OutletRoutes.state(CardsApp.state)
        val kopi = outlets.addOutlet("Kopi Kenangan Senja", "Kopi susu", "Minuman")
        // All three stores share one position, so none is nearer than the others.
        listOf("Kemang", "Depok", "Bogor").forEach { outlets.addStore(kopi, "Senja $it", "Jl. $it 1", "021700000", -6.3, 106.8) }
        outlets.addOutlet("Pizza Rumah", "Pizza", "Makanan")
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.editTextSearch).setText("senja")
        // Advances the main looper's clock by 500 ms so any delayed search on the typed text can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val merchants = search.supportFragmentManager.fragments.first { it is SearchMerchantFragment }.requireView()
        assertTrue(Screen.texts(merchants).toString(), Screen.waitFor {
            Screen.texts(merchants).containsAll(listOf("Kopi Kenangan Senja", "Senja Kemang", "Senja Depok"))
        })
        // The brand without the keyword must not match, and the third store must stay behind the
        // more-stores link.
        assertFalse("Pizza Rumah" in Screen.texts(merchants) || "Senja Bogor" in Screen.texts(merchants))
        merchants.findViewById<View>(R.id.textViewMoreStores).performClick()
        // The more-stores link must start the full store list, which shows all three stores.
        val storeList = CardsApp.open(search, ListStoreActivity::class.java)
        assertTrue(Screen.texts(storeList).toString(), Screen.waitFor {
            Screen.texts(storeList).containsAll(listOf("Senja Kemang", "Senja Depok", "Senja Bogor"))
        })

        // The tab at index 1 holds the vouchers.
        search.findViewById<TabLayout>(R.id.tabLayoutSearch).getTabAt(1)!!.select()
        val deals = search.supportFragmentManager.fragments.first { it is SearchDranoToFragment }.requireView()
        val rows = deals.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(Screen.texts(deals).toString(), Screen.waitFor { rows.childCount == 1 && "Kopi Susu Gratis" in Screen.texts(deals) })
        rows.getChildAt(0).findViewById<View>(R.id.detailText).performClick()
        Screen.press(search, "Beli")
        val payment = CardsApp.open(search, DranoToPaymentsActivity::class.java)
        // The member's 1,000 points appear on the payment screen's Compose texts with a dot as the
        // thousands separator.
        assertTrue(Screen.waitFor { "1.000" in Screen.composeTexts(payment) })
    }

    /**
     * The place for the search chosen on the map (the search's location, then "choose on the
     * map"): where the user leaves the map's centre is the place the search looks near.
     */
    @Test
    fun thePlaceLeftUnderTheMapsCentreIsWhereTheSearchLooks() {
        sariWithSenjasStores()
        // use closes the test map wrapper when the block ends, even if a check fails.
        TestMaps(LatLng(-6.37, 106.83)).use { maps ->
            val start = openSearch()
            start.findViewById<View>(R.id.mImageLocation).performClick()
            val choose = Screen.started(start, PlaceAutoCompleteActivity::class.java)
            val place = Robolectric.buildActivity(PlaceAutoCompleteActivity::class.java, choose).setup().get()
            place.findViewById<View>(R.id.linearLayoutChooseLocation).performClick()
            val onMap = Screen.started(place, SearchLocationMapViewActivity::class.java)
            val map = Robolectric.buildActivity(SearchLocationMapViewActivity::class.java, onMap).setup().get()
            // The map screen gets the test map directly, since no real map is created.
            map.onMapReady(maps.map())
            maps.camera = LatLng(-6.37, 106.83) // the user drags the map over Depok
            // Firing the camera-idle listener makes the screen read the centre just set, as if the
            // user had stopped dragging.
            maps.fire("setOnCameraIdleListener")
            map.findViewById<View>(R.id.buttonConfirmation).performClick()
            // Results go back up in reverse order of starting: the map's result to the picker,
            // then the picker's result to the search.
            shadowOf(place).receiveResult(onMap, shadowOf(map).resultCode, shadowOf(map).resultIntent)
            shadowOf(start).receiveResult(choose, shadowOf(place).resultCode, shadowOf(place).resultIntent)

            val field = start.findViewById<EditText>(R.id.searchField)
            field.setText("senja")
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            val results = Robolectric.buildActivity(SearchResultActivity::class.java, Screen.started(start, SearchResultActivity::class.java)).setup().get()
            assertTrue(Screen.texts(results).toString(), Screen.waitFor {
                // Both stores are listed, Depok first, because the place chosen on the map is
                // Depok's position.
                stores(results).size == 2 && stores(results).indexOf("Senja Depok") < stores(results).indexOf("Senja Kemang")
            })
        }
    }

    /**
     * Location not yet allowed when the search opens: a keyword is still searched and the results
     * screen, itself still without location, lists what it found.
     */
    @Test
    fun aKeywordIsSearchedBeforeLocationIsAllowed() {
        sariWithSenjasStores()
        // Runs after the helper has granted the permission, so this denial is what the screens
        // see.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val start = openSearch()
        val field = start.findViewById<EditText>(R.id.searchField)
        field.setText("senja")
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val results = Robolectric.buildActivity(SearchResultActivity::class.java, Screen.started(start, SearchResultActivity::class.java)).setup().get()
        assertTrue(Screen.texts(results).toString(), Screen.waitFor { stores(results).containsAll(listOf("Senja Kemang", "Senja Depok")) })
    }

    /** Sari, signed in, with location allowed; the brand Kopi Kenangan Senja with its stores in Kemang and Depok. */
    private fun sariWithSenjasStores(): BackendState.User {
        // Location is granted before any screen is built; a test that needs it denied overrides
        // this afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val state = CardsApp.state
        // Clears the shared backend so only this user and brand exist.
        state.reset()
        val user = state.addUser("sari@example.com", "081233334444", "Sari", "rahasia1", "123456")
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Kenangan Senja", "Kopi susu", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        // Stores a login holding a real backend session token, so the app's calls act as this user
        // without going through the sign-in screen.
        UserManager.saveLogin(LoginResponse().apply {
            token = state.startSession(user)
            profile = Profile().apply { fullName = "Sari"; mobilePhone = "081233334444" }
        })
        return user
    }

    /** Home's search bar opens the search. */
    private fun openSearch(): SearchV2Activity {
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The search bar is Compose content, so the test waits for its hint text to be composed
        // before tapping it.
        assertTrue(Screen.waitFor { "Sedang Cari Apa?" in Screen.composeTexts(home) })
        Screen.tap(home, "Sedang Cari Apa?")
        return Robolectric.buildActivity(SearchV2Activity::class.java, Screen.started(home, SearchV2Activity::class.java)).setup().get()
    }

    /**
     * Store rows are told apart from other texts by the "Senja " prefix all seeded stores share,
     * and their order is kept for the nearest-first checks.
     */
    private fun stores(results: Activity) = Screen.texts(results).filter { it.startsWith("Senja ") }
}

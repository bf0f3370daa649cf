/*
 * Opens, directly by intent, screens that no app path starts. Each test seeds the shared backend
 * state through CardsApp and the route helpers, then checks what the screen loads. The device's
 * position comes from the "location.position" system property as "latitude,longitude", and it is
 * cleared after each test so no position carries into the next one. The store-order checks rely on
 * the seeded coordinates, so changing those positions changes the expected order.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.outlet.ui.OutletStoreFragment
import backend.LoyaltyRoutes
import backend.OutletRoutes
import com.google.android.material.tabs.TabLayout
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.notification.activities.ListNotificationActivity
import com.telvilor.main.outlet.activities.NearbyActivity
import com.telvilor.main.outlet.activities.OutletDetailActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Screens that nothing in the app starts, opened by their intents with the extras their code
 * reads: the notification list, a brand's detail with its stores nearest first, and the stores
 * near the device.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensByIntentTest : AppTest() {

    /**
     * A getter rather than a stored value, so each access returns the application Robolectric set
     * up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, even a failing one, so a position set here never reaches later tests.
     */
    @After
    fun forgetPosition() {
        System.clearProperty("location.position")
    }

    @Test
    fun theNotificationListShowsTheInboxAndATapReadsAndOpensTheCard() {
        val user = CardsApp.member("Sari", "081233334444", points = 200)
        // The notification references the member's first card number, and the returned message is
        // kept so the test can later see its read flag change on the backend.
        val message = LoyaltyRoutes.state(CardsApp.state).notify(user, "EZEEPOINT_NOTIF", "Terima Poin", "200 poin dari Budi", user.cards[0].number)
        val list = Robolectric.buildActivity(ListNotificationActivity::class.java, Intent(app, ListNotificationActivity::class.java)).setup().get()
        val rows = list.findViewById<RecyclerView>(ViewIds.historyList)
        // The screen's texts are passed as the failure message, so a timeout shows what the list
        // actually rendered.
        assertTrue(Screen.texts(list).toString(), Screen.waitFor { rows.childCount == 1 && "Terima Poin" in Screen.texts(list) })
        rows.getChildAt(0).findViewById<View>(ViewIds.rlLayout).performClick()
        // The tap must reach the backend and mark the message read, not only change the row on
        // screen.
        assertTrue(Screen.waitFor { message.read })
        // Checks that the tap also started the card detail screen.
        Screen.started(list, MyCardDetailActivity2::class.java)
    }

    @Test
    fun aBrandsDetailShowsTheBrandLoadedByItsNouAndItsStoresNearestFirst() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The device sits at -6.36,106.83. The Depok store at -6.37,106.83 is 0.01 degrees of
        // latitude away, and the Kemang store at -6.26,106.81 is about 0.10 degrees away, so Depok
        // must come first.
        System.setProperty("location.position", "-6.36,106.83")
        CardsApp.member("Sari", "081233334444")
        val outlets = OutletRoutes.state(CardsApp.state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        // The brand is found only by its nou extra; the screen loads everything else from the
        // backend.
        val intent = Intent(app, OutletDetailActivity::class.java).putExtra(OutletDetailActivity.NOU, kopi.nou)
        val detail = Robolectric.buildActivity(OutletDetailActivity::class.java, intent).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf("Kopi Senja", "Kopi susu gula aren")) })
        // the Store tab lists the brand's stores, the one nearest to the device first
        detail.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(2)!!.select()
        // single also makes the test fail if the store fragment is missing or present more than
        // once.
        val stores = detail.supportFragmentManager.fragments.filterIsInstance<OutletStoreFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            // Both stores are listed and the first text in the list is the nearer Depok store.
            stores.adapter?.itemCount == 2 && Screen.texts(stores).firstOrNull() == "Senja Depok"
        })
    }

    @Test
    fun theNearbyStoresAreThoseCloseToTheDeviceNearestFirst() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("location.position", "-6.36,106.83")
        CardsApp.member("Sari", "081233334444")
        val outlets = OutletRoutes.state(CardsApp.state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu", "Minuman")
        // Kemang at -6.34 is 0.02 degrees from the device, Depok at -6.37 is 0.01, and Bogor at
        // -6.59 is 0.23. The expected list leaves Bogor out and puts Depok before Kemang.
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.34, 106.82)
        outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        outlets.addStore(kopi, "Senja Bogor", "Jl. Pajajaran 1", "0217000003", -6.59, 106.80)
        val nearby = Robolectric.buildActivity(NearbyActivity::class.java, Intent(app, NearbyActivity::class.java)).setup().get()
        // Keeps only the store names, which all start with "Senja ", so headers and other labels
        // do not affect the compared list.
        fun stores() = Screen.texts(nearby).filter { it.startsWith("Senja ") }
        assertTrue(Screen.texts(nearby).toString(), Screen.waitFor { stores() == listOf("Senja Depok", "Senja Kemang") })
    }
}

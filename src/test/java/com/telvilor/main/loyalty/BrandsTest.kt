package com.telvilor.main.loyalty

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.outlet.activities.AllBrandActivity
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 2, merchants and stores: from home's "Brand Unggulan" the user opens all brands, picks one,
 * sees its page with its stores, and opens a store.
 */
@RunWith(RobolectricTestRunner::class)
class BrandsTest : AppTest() {

    @Test
    fun allBrandsLeadToABrandAndItsStore() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("rudi@example.com", "081266667777", "Rudi", "rahasia1", "123456")
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        outlets.addOutlet("Bakmi Pagi", "Bakmi ayam", "Makanan")
        state.part(HomeState::class.java) { HomeState() }.featuredOutlets.add(OutletRoutes.outlet(kopi, false))
        UserManager.saveToken(state.startSession(user))
        UserManager.setLoggedIn(true)

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Brand Unggulan" in Screen.composeTexts(home) })
        // The brands' lazy row lays out its cards on a frame, so the clock runs while waiting.
        assertTrue(Screen.composeTexts(home).toString(), Screen.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            "Lihat Semua" in Screen.composeTexts(home)
        })
        Screen.tap(home, "Lihat Semua")
        val all = Robolectric.buildActivity(AllBrandActivity::class.java, Screen.started(home, AllBrandActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(all).containsAll(listOf("Bakmi Pagi", "Kopi Senja")) })

        val list = all.findViewById<RecyclerView>(ViewIds.recyclerViewOutlet)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Kopi Senja" in Screen.texts(it) }
                .findViewById<View>(ViewIds.cardViewOutlet).performClick()
        val brand = Robolectric.buildActivity(BrandDetailPageActivity::class.java, Screen.started(all, BrandDetailPageActivity::class.java)).setup().get()
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Senja Kemang", "Senja Depok")) })

        val stores = brand.findViewById<RecyclerView>(ViewIds.recyclerViewStores)
        (0 until stores.childCount).map { stores.getChildAt(it) }.first { "Senja Depok" in Screen.texts(it) }.performClick()
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, Screen.started(brand, StoreDetailActivity::class.java)).setup().get()
        assertTrue(Screen.texts(store).toString(), Screen.waitFor { Screen.texts(store).containsAll(listOf("Senja Depok", "Jl. Margonda 5")) })
    }
}

package com.telvilor.main.loyalty

import android.view.View
import android.view.ViewGroup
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
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.MerchantV2Activity
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ss.com.bannerslider.Slider

/**
 * Job 2, merchants and stores: home's promo banner of a store opens the store, the store its
 * brand's page with all the brand's stores, and another store from there; a banner of a merchant
 * category opens the merchants of that category, and one of them its brand page; a brand's banner
 * opens the brand page.
 */
@RunWith(RobolectricTestRunner::class)
class BrandsTest : AppTest() {

    @Test
    fun aStorePromoLeadsToTheStoreAndItsBrand() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("rudi@example.com", "081266667777", "Rudi", "rahasia1", "123456")
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        val depok = outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(outlets.addPromo(kopi, OutletRoutes.PROMO_STORE, depok.nou, "Buka di Depok")))
        UserManager.saveToken(state.startSession(user))
        UserManager.setLoggedIn(true)

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        var slider: Slider? = null
        assertTrue(Screen.waitFor { slider = find(home.window.decorView); slider?.adapter != null })
        slider!!.getChildAt(0).performClick()
        val promo = Robolectric.buildActivity(OutletPromoDetailActivity::class.java,
                Screen.started(home, OutletPromoDetailActivity::class.java)).setup().get()
        promo.findViewById<View>(ViewIds.actionButton).performClick()
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, Screen.started(promo, StoreDetailActivity::class.java)).setup().get()
        assertTrue(Screen.texts(store).toString(), Screen.waitFor { Screen.texts(store).containsAll(listOf("Senja Depok", "Jl. Margonda 5", "Kopi Senja")) })

        store.findViewById<View>(ViewIds.layoutOutlet).performClick()
        val brand = Robolectric.buildActivity(BrandDetailPageActivity::class.java, Screen.started(store, BrandDetailPageActivity::class.java)).setup().get()
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Senja Kemang", "Senja Depok")) })

        val stores = brand.findViewById<RecyclerView>(ViewIds.recyclerViewStores)
        (0 until stores.childCount).map { stores.getChildAt(it) }.first { "Senja Kemang" in Screen.texts(it) }.performClick()
        val other = Robolectric.buildActivity(StoreDetailActivity::class.java, Screen.started(brand, StoreDetailActivity::class.java)).setup().get()
        assertTrue(Screen.texts(other).toString(), Screen.waitFor { Screen.texts(other).containsAll(listOf("Senja Kemang", "Jl. Kemang Raya 10")) })
    }

    @Test
    fun aCategoryPromoOpensTheMerchantsOfTheCategory() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        outlets.addOutlet("Bakmi Pagi", "Bakmi ayam", "Makanan")
        outlets.addOutlet("Teh Sore", "Teh melati", "Minuman")
        state.part(HomeState::class.java) { HomeState() }.deals.add(OutletRoutes.promo(
                outlets.addPromo(kopi, OutletRoutes.PROMO_MERCHANT_CATEGORY, OutletRoutes.categoryId(kopi), "Aneka Minuman")))

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        var slider: Slider? = null
        assertTrue(Screen.waitFor { slider = find(home.window.decorView); slider?.adapter != null })
        slider!!.getChildAt(0).performClick()
        val promo = Robolectric.buildActivity(OutletPromoDetailActivity::class.java,
                Screen.started(home, OutletPromoDetailActivity::class.java)).setup().get()
        promo.findViewById<View>(ViewIds.actionButton).performClick()
        val main = Robolectric.buildActivity(MainV2Activity::class.java, Screen.started(promo, MainV2Activity::class.java)).setup().get()
        val merchants = Robolectric.buildActivity(MerchantV2Activity::class.java, Screen.started(main, MerchantV2Activity::class.java)).setup().get()
        assertTrue(Screen.texts(merchants).toString(), Screen.waitFor { Screen.texts(merchants).containsAll(listOf("Minuman", "Kopi Senja", "Teh Sore")) })
        assertFalse("Bakmi Pagi" in Screen.texts(merchants))

        val grid = merchants.findViewById<RecyclerView>(ViewIds.recyclerViewOutlet)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { "Kopi Senja" in Screen.texts(it) }.performClick()
        val brand = Robolectric.buildActivity(BrandDetailPageActivity::class.java, Screen.started(merchants, BrandDetailPageActivity::class.java)).setup().get()
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Senja Kemang")) })
    }

    /** A brand's promo hands the brand page the brand's nou alone. */
    @Test
    fun aBrandPromoOpensTheBrandPage() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        outlets.addStore(kopi, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(outlets.addPromo(kopi, OutletRoutes.PROMO_BRAND, kopi.nou, "Senja Hadir")))

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        var slider: Slider? = null
        assertTrue(Screen.waitFor { slider = find(home.window.decorView); slider?.adapter != null })
        slider!!.getChildAt(0).performClick()
        val promo = Robolectric.buildActivity(OutletPromoDetailActivity::class.java,
                Screen.started(home, OutletPromoDetailActivity::class.java)).setup().get()
        promo.findViewById<View>(ViewIds.actionButton).performClick()
        val brand = Robolectric.buildActivity(BrandDetailPageActivity::class.java, Screen.started(promo, BrandDetailPageActivity::class.java)).setup().get()
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Minuman", "Senja Kemang")) })
    }

    private fun find(view: View): Slider? = when (view) {
        is Slider -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}

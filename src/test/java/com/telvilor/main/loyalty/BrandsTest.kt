package com.telvilor.main.loyalty

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.network3.ApiClient
import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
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
import org.robolectric.RuntimeEnvironment
import outlet.model.Category

/**
 * Job 2, merchants and stores: home's promo banner of a store opens the store, the store its
 * brand's page with the brand's first three stores, and another store from there or from the sheet
 * of all its stores; a banner of a merchant
 * category opens the merchants of that category, and one of them its brand page; a brand's banner
 * opens the brand page.
 */
@RunWith(RobolectricTestRunner::class)
class BrandsTest : AppTest() {

    private val state get() = BackendServer.shared().state()
    private val outlets get() = OutletRoutes.state(state)

    /** A fresh backend with Kopi Senja, a drinks merchant, and its store in Kemang. */
    private fun kopiSenja(): OutletRoutes.Outlet {
        state.reset()
        return outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman").also {
            outlets.addStore(it, "Senja Kemang", "Jl. Kemang Raya 10", "0217000001", -6.26, 106.81)
        }
    }

    /** The home with [promo] as its one deal, the deal's banner tapped and its button pressed. */
    private fun openPromo(promo: OutletRoutes.OutletPromo): OutletPromoDetailActivity {
        state.part(HomeState::class.java) { HomeState() }.deals.add(OutletRoutes.promo(promo))
        return CardsApp.homePromo(Robolectric.buildActivity(MainV2Activity::class.java).setup().get())
    }

    @Test
    fun aStorePromoLeadsToTheStoreAndItsBrand() {
        val kopi = kopiSenja()
        val depok = outlets.addStore(kopi, "Senja Depok", "Jl. Margonda 5", "0217000002", -6.37, 106.83)
        outlets.addStore(kopi, "Senja Bintaro", "Jl. Bintaro Utama 3", "0217000003", -6.27, 106.72)
        outlets.addStore(kopi, "Senja Bogor", "Jl. Pajajaran 8", "0251700004", -6.59, 106.80)
        state.addUser("rudi@example.com", "081266667777", "Rudi", "rahasia1", "123456")
        PhoneVerificationTest.signIn("rudi@example.com", "rahasia1")

        val promo = openPromo(outlets.addPromo(kopi, OutletRoutes.PROMO_STORE, depok.nou, "Buka di Depok"))
        val store = CardsApp.open(promo, StoreDetailActivity::class.java)
        assertTrue(Screen.texts(store).toString(), Screen.waitFor { Screen.texts(store).containsAll(listOf("Senja Depok", "Jl. Margonda 5", "Kopi Senja")) })

        store.findViewById<View>(ViewIds.layoutOutlet).performClick()
        val brand = CardsApp.open(store, BrandDetailPageActivity::class.java)
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Senja Kemang", "Senja Depok")) })

        val stores = brand.findViewById<RecyclerView>(ViewIds.recyclerViewStores)
        (0 until stores.childCount).map { stores.getChildAt(it) }.first { "Senja Kemang" in Screen.texts(it) }.performClick()
        val other = CardsApp.open(brand, StoreDetailActivity::class.java)
        assertTrue(Screen.texts(other).toString(), Screen.waitFor { Screen.texts(other).containsAll(listOf("Senja Kemang", "Jl. Kemang Raya 10")) })

        // the fourth store is in the sheet of all the brand's stores
        assertFalse("Senja Bogor" in Screen.texts(brand))
        Screen.press(brand, "Lihat Semua Toko")
        Screen.press(brand, "Senja Bogor")
        val bogor = CardsApp.open(brand, StoreDetailActivity::class.java)
        assertTrue(Screen.texts(bogor).toString(), Screen.waitFor { Screen.texts(bogor).containsAll(listOf("Senja Bogor", "Jl. Pajajaran 8")) })
    }

    @Test
    fun aCategoryPromoOpensTheMerchantsOfTheCategory() {
        val kopi = kopiSenja()
        outlets.addOutlet("Bakmi Pagi", "Bakmi ayam", "Makanan")
        outlets.addOutlet("Teh Sore", "Teh melati", "Minuman")

        val promo = openPromo(outlets.addPromo(kopi, OutletRoutes.PROMO_MERCHANT_CATEGORY, OutletRoutes.categoryId(kopi), "Aneka Minuman"))
        val merchants = CardsApp.open(CardsApp.open(promo, MainV2Activity::class.java), MerchantV2Activity::class.java)
        assertTrue(Screen.texts(merchants).toString(), Screen.waitFor { Screen.texts(merchants).containsAll(listOf("Minuman", "Kopi Senja", "Teh Sore")) })
        assertFalse("Bakmi Pagi" in Screen.texts(merchants))

        val grid = merchants.findViewById<RecyclerView>(ViewIds.recyclerViewOutlet)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { "Kopi Senja" in Screen.texts(it) }.performClick()
        val brand = CardsApp.open(merchants, BrandDetailPageActivity::class.java)
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Senja Kemang")) })
    }

    /** A category that the server sends without its icons still opens with its merchants. */
    @Test
    fun aCategoryWithoutIconsStillListsItsMerchants() {
        val kopi = kopiSenja()
        val category = ApiClient.getGson().fromJson("""{"mcategory_id":${OutletRoutes.categoryId(kopi)},"mcategory_name":"Minuman"}""", Category::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), MerchantV2Activity::class.java)
            .putExtra("MerchantV2Activity.Category", category).putExtra("MerchantV2Activity.Categories", arrayListOf(category))
        val merchants = Robolectric.buildActivity(MerchantV2Activity::class.java, intent).setup().get()
        assertTrue(Screen.texts(merchants).toString(), Screen.waitFor { Screen.texts(merchants).containsAll(listOf("Minuman", "Kopi Senja")) })
    }

    /** A brand's promo hands the brand page the brand's nou alone. */
    @Test
    fun aBrandPromoOpensTheBrandPage() {
        val kopi = kopiSenja()
        val promo = openPromo(outlets.addPromo(kopi, OutletRoutes.PROMO_BRAND, kopi.nou, "Senja Hadir"))
        val brand = CardsApp.open(promo, BrandDetailPageActivity::class.java)
        assertTrue(Screen.texts(brand).toString(), Screen.waitFor { Screen.texts(brand).containsAll(listOf("Kopi Senja", "Minuman", "Senja Kemang")) })
    }
}

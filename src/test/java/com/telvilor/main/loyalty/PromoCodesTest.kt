package com.telvilor.main.loyalty

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.promocode.activities.AllPromoCodeActivity
import com.telvilor.main.promocode.activities.DetailPromoCodeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 7, promo codes: under home's promo banner the user opens all promo codes (an expired one is
 * not offered), reads one, and "Gunakan" opens the product it is for.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodesTest : AppTest() {

    @Test
    fun aPromoCodeFromHomeOpensItsProduct() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("nina@example.com", "081288889999", "Nina", "rahasia1", "123456")
        val outlets = OutletRoutes.state(state)
        val now = System.currentTimeMillis() / 1000
        outlets.addPromoCode("Diskon Token Listrik", "PLNHEMAT", "Tagihan", "33113", now + 86_400 * 30, 5000)
                .terms.add("Minimal pembelian Rp50.000")
        outlets.addPromoCode("Diskon Lama", "LEWAT", "Tagihan", "33113", now - 86_400, 5000)
        val brand = outlets.addOutlet("Kopi Senja", "Kopi susu", "Minuman")
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(outlets.addPromo(brand, OutletRoutes.PROMO_BRAND, brand.nou, "Promo Senja")))
        UserManager.saveToken(state.startSession(user))
        UserManager.setLoggedIn(true)

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Lihat Semua Promo >" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua Promo >")
        val all = Robolectric.buildActivity(AllPromoCodeActivity::class.java, Screen.started(home, AllPromoCodeActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { "PLNHEMAT" in Screen.texts(all) })
        assertFalse("LEWAT" in Screen.texts(all))

        all.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(DetailPromoCodeActivity::class.java, Screen.started(all, DetailPromoCodeActivity::class.java)).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).containsAll(listOf("Diskon Token Listrik", "Kategori Promo : Tagihan", "PLNHEMAT", "Minimal pembelian Rp50.000"))
        })
        detail.findViewById<View>(R.id.buttonUse).performClick()
        Screen.started(detail, ListPLNProductActivity::class.java)
    }
}

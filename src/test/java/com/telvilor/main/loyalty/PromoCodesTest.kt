package com.telvilor.main.loyalty

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di3.ViewIds
import backend.HomeState
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.promocode.activities.AllPromoCodeActivity
import com.telvilor.main.promocode.activities.DetailPromoCodeActivity
import com.telvilor.main.promocode.activities.ListPromoForYouActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 7, promo codes: under home's promo banner the user opens all promo codes (an expired one is
 * not offered), reads one, and "Gunakan" opens the product it is for, or for a voucher code the
 * vouchers it can be used on.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodesTest : AppTest() {

    @Test
    fun aPromoCodeFromHomeOpensItsProduct() {
        CardsApp.member("Nina", "081288889999")
        val outlets = OutletRoutes.state(CardsApp.state)
        val now = System.currentTimeMillis() / 1000
        outlets.addPromoCode("Diskon Token Listrik", "PLNHEMAT", "Tagihan", "33113", now + 86_400 * 30, 5000)
                .terms.add("Minimal pembelian Rp50.000")
        outlets.addPromoCode("Diskon Lama", "LEWAT", "Tagihan", "33113", now - 86_400, 5000)

        val detail = openFromHome("PLNHEMAT") { assertFalse("LEWAT" in Screen.texts(it)) }
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).containsAll(listOf("Diskon Token Listrik", "Kategori Promo : Tagihan", "PLNHEMAT", "Minimal pembelian Rp50.000"))
        })
        detail.findViewById<View>(R.id.buttonUse).performClick()
        Screen.started(detail, ListPLNProductActivity::class.java)
    }

    /** A home banner opens the promo code by its short intent (type 2): "Gunakan" opens its product too. */
    @Test
    fun aPromoCodeFromABannerOpensItsProduct() {
        CardsApp.member("Nina", "081288889999")
        val code = OutletRoutes.state(CardsApp.state)
                .addPromoCode("Diskon Token Listrik", "PLNHEMAT", "Tagihan", "33113", System.currentTimeMillis() / 1000 + 86_400 * 30, 5000)
        val detail = Robolectric.buildActivity(DetailPromoCodeActivity::class.java,
                DetailPromoCodeActivity.createShortIntent(ApplicationProvider.getApplicationContext<android.app.Application>(), code.id, 2)).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "PLNHEMAT" in Screen.texts(detail) })
        detail.findViewById<View>(R.id.buttonUse).performClick()
        Screen.started(detail, ListPLNProductActivity::class.java)
    }

    /** A code for vouchers (33112) opens the vouchers on sale it can be used on. */
    @Test
    fun aVoucherPromoCodeListsTheVouchersItIsFor() {
        CardsApp.member("Nina", "081288889999")
        OutletRoutes.state(CardsApp.state).addPromoCode("Hemat Voucher", "VOUCHER10", "Voucher", "33112", System.currentTimeMillis() / 1000 + 86_400, 10000)

        val detail = openFromHome("VOUCHER10") {}
        assertTrue(Screen.waitFor { "Hemat Voucher" in Screen.texts(detail) })
        detail.findViewById<View>(R.id.buttonUse).performClick()
        val list = Robolectric.buildActivity(ListPromoForYouActivity::class.java, Screen.started(detail, ListPromoForYouActivity::class.java)).setup().get()
        // the four vouchers on sale but the one of Rp8.000, below the code's Rp10.000
        assertTrue(Screen.texts(list).toString(), Screen.waitFor {
            "Kopi Susu Gratis" in Screen.texts(list) && list.findViewById<RecyclerView>(ViewIds.historyList).adapter?.itemCount == 3
        })
    }

    /** Opens all promo codes under home's promo banner (one brand's) and the one showing [code]. */
    private fun openFromHome(code: String, check: (AllPromoCodeActivity) -> Unit): DetailPromoCodeActivity {
        val state = CardsApp.state
        val brand = OutletRoutes.state(state).addOutlet("Kopi Senja", "Kopi susu", "Minuman")
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(OutletRoutes.state(state).addPromo(brand, OutletRoutes.PROMO_BRAND, brand.nou, "Promo Senja")))
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Lihat Semua Promo >" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua Promo >")
        val all = Robolectric.buildActivity(AllPromoCodeActivity::class.java, Screen.started(home, AllPromoCodeActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { code in Screen.texts(all) })
        check(all)
        all.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).performClick()
        return Robolectric.buildActivity(DetailPromoCodeActivity::class.java, Screen.started(all, DetailPromoCodeActivity::class.java)).setup().get()
    }
}

package com.telvilor.main.loyalty

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendState
import backend.BillsRoutes
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.bills.BillsApp
import com.telvilor.main.ppob.pulsa.activities.ConfirmationPulsaVaPaymentActivity
import com.telvilor.main.promocode.activities.DetailPromoCodeActivity
import com.telvilor.main.promocode.activities.PromoCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * Job 7, promo codes: paying phone credit by virtual account, the user adds a promo code; a code
 * for another feature is refused, the pulsa code (typed, or picked from the list and used from its
 * detail) is applied, the payment shows its discount and its payment code is for the discounted
 * total; the code's remove icon releases it and the full price shows again.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodePaymentTest : AppTest() {

    @Test
    fun aPromoCodeIsAppliedToThePayment() {
        val (user, confirmation) = pulsaByVirtualAccount()
        val (open, promo) = promoCodes(confirmation)
        val input = promo.findViewById<EditText>(R.id.promoCodeInput)
        input.setText("PLNHEMAT")
        promo.findViewById<View>(R.id.useButton).performClick()
        assertTrue(Screen.texts(promo).toString(), Screen.waitFor { "Kode promo tidak berlaku untuk transaksi ini" in Screen.texts(promo) })
        input.setText("pulsahemat")
        promo.findViewById<View>(R.id.useButton).performClick()
        assertTrue(Screen.waitFor { promo.isFinishing })
        shadowOf(confirmation).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(promo).resultIntent)
        assertEquals(listOf("PULSAHEMAT"), OutletRoutes.state(CardsApp.state).appliedCodes[user.id])
        // The code's discount is listed and comes off the total: Rp 25.500 + fee Rp 4.000 - Rp 2.000.
        val applied = Screen.waitFor { Screen.texts(confirmation).containsAll(listOf("PULSAHEMAT", "- Rp 2.000", "+ Rp 4.000", "Rp 27.500")) }
        assertTrue(Screen.texts(confirmation).toString(), applied)
        // the payment code is for that total
        shadowOf(confirmation).clearNextStartedActivities()
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val code = BillsApp.next<Activity>(confirmation)
        assertTrue(Screen.texts(code).toString(), "Jumlah transfer : Rp 27.500" in Screen.texts(code))
        assertEquals(27_500L, BillsRoutes.state(CardsApp.state).vaOrders.values.single().amount)
    }

    /** A code picked from the list opens its detail, whose "Gunakan" applies it to the payment. */
    @Test
    fun aPromoCodePickedFromTheListIsApplied() {
        val (user, confirmation) = pulsaByVirtualAccount()
        val (open, promo) = promoCodes(confirmation)
        val list = promo.findViewById<RecyclerView>(R.id.historyList)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "PULSAHEMAT" in Screen.texts(it) }.performClick()
        val pick = shadowOf(promo).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(DetailPromoCodeActivity::class.java, pick.intent).setup().get()
        assertTrue(Screen.waitFor { "Diskon Pulsa" in Screen.texts(detail) })
        detail.findViewById<View>(R.id.buttonUse).performClick()
        assertTrue(Screen.waitFor { detail.isFinishing })
        shadowOf(promo).receiveResult(pick.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertTrue(promo.isFinishing)
        shadowOf(confirmation).receiveResult(open.intent, shadowOf(promo).resultCode, shadowOf(promo).resultIntent)
        assertEquals(listOf("PULSAHEMAT"), OutletRoutes.state(CardsApp.state).appliedCodes[user.id])
        assertTrue(Screen.texts(confirmation).toString(), Screen.waitFor { Screen.texts(confirmation).containsAll(listOf("PULSAHEMAT", "Rp 27.500")) })
        // its remove icon releases it, and the total is the full price again
        confirmation.findViewById<View>(R.id.promoCodeButton).performClick()
        assertTrue(Screen.texts(confirmation).toString(), Screen.waitFor { "PULSAHEMAT" !in Screen.texts(confirmation) && "Rp 29.500" in Screen.texts(confirmation) })
        assertEquals(listOf<String>(), OutletRoutes.state(CardsApp.state).appliedCodes[user.id])
    }

    /** Dewi pays phone credit by BCA virtual account; the codes for pulsa and for electricity exist. */
    private fun pulsaByVirtualAccount(): Pair<BackendState.User, ConfirmationPulsaVaPaymentActivity> {
        val user = BillsApp.startSignedIn()
        val outlets = OutletRoutes.state(BillsApp.server.state())
        val month = System.currentTimeMillis() / 1000 + 86_400 * 30
        outlets.addPromoCode("Diskon Pulsa", "PULSAHEMAT", "Pulsa", "33111", month, 2000)
        outlets.addPromoCode("Diskon Token Listrik", "PLNHEMAT", "Tagihan", "33113", month, 5000)
        val payments = BillsApp.pulsaPayments(BillsApp.pulsa("081377778888"))
        assertTrue(Screen.waitFor { "BCA Virtual Account" in Screen.composeTexts(payments) })
        Screen.tap(payments, "BCA Virtual Account")
        return user to BillsApp.next<ConfirmationPulsaVaPaymentActivity>(payments)
    }

    /** The confirmation's "add promo code": the codes for this payment, loaded. */
    private fun promoCodes(confirmation: Activity): Pair<ShadowActivity.IntentForResult, PromoCodeActivity> {
        confirmation.findViewById<View>(R.id.textViewAddPromoCode).performClick()
        val open = shadowOf(confirmation).nextStartedActivityForResult
        val promo = Robolectric.buildActivity(PromoCodeActivity::class.java, open.intent).setup().get()
        assertTrue(Screen.waitFor { "PULSAHEMAT" in Screen.texts(promo) })
        return open to promo
    }
}

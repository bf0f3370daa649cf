package com.telvilor.main.loyalty

import android.app.Activity
import android.view.View
import android.widget.EditText
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.bills.BillsApp
import com.telvilor.main.ppob.pulsa.activities.ConfirmationPulsaVaPaymentActivity
import com.telvilor.main.promocode.activities.PromoCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 7, promo codes: paying phone credit by virtual account, the user adds a promo code; a code
 * for another feature is refused, the pulsa code is applied and the payment shows its discount.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodePaymentTest : AppTest() {

    @Test
    fun aPromoCodeIsAppliedToThePayment() {
        val user = BillsApp.startSignedIn()
        val outlets = OutletRoutes.state(BillsApp.server.state())
        val month = System.currentTimeMillis() / 1000 + 86_400 * 30
        outlets.addPromoCode("Diskon Pulsa", "PULSAHEMAT", "Pulsa", "33111", month, 2000)
        outlets.addPromoCode("Diskon Token Listrik", "PLNHEMAT", "Tagihan", "33113", month, 5000)
        val payments = BillsApp.pulsaPayments(BillsApp.pulsa("081377778888"))
        assertTrue(Screen.waitFor { "BCA Virtual Account" in Screen.composeTexts(payments) })
        Screen.tap(payments, "BCA Virtual Account")
        val confirmation = BillsApp.next<ConfirmationPulsaVaPaymentActivity>(payments)

        confirmation.findViewById<View>(R.id.textViewAddPromoCode).performClick()
        val open = shadowOf(confirmation).nextStartedActivityForResult
        val promo = Robolectric.buildActivity(PromoCodeActivity::class.java, open.intent).setup().get()
        assertTrue(Screen.waitFor { "PULSAHEMAT" in Screen.texts(promo) })
        val input = promo.findViewById<EditText>(R.id.promoCodeInput)
        input.setText("PLNHEMAT")
        promo.findViewById<View>(R.id.useButton).performClick()
        assertTrue(Screen.texts(promo).toString(), Screen.waitFor { "Kode promo tidak berlaku untuk transaksi ini" in Screen.texts(promo) })
        input.setText("pulsahemat")
        promo.findViewById<View>(R.id.useButton).performClick()
        assertTrue(Screen.waitFor { promo.isFinishing })
        shadowOf(confirmation).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(promo).resultIntent)
        assertEquals(listOf("PULSAHEMAT"), outlets.appliedCodes[user.id])
        // The code's discount is listed and comes off the total: Rp 25.500 + fee Rp 4.000 - Rp 2.000.
        val applied = Screen.waitFor { Screen.texts(confirmation).containsAll(listOf("PULSAHEMAT", "- Rp 2.000", "+ Rp 4.000", "Rp 27.500")) }
        assertTrue(Screen.texts(confirmation).toString(), applied)
    }
}

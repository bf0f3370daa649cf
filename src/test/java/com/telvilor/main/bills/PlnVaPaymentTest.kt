package com.telvilor.main.bills

import android.app.Activity
import android.content.ComponentName
import android.view.View
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.PaymentCode2Activity
import com.telvilor.main.ppob.pln.activities.ConfirmationPLNVaPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 2, electricity by virtual account on the first confirmation screen: nothing starts it, so it
 * opens by its intent with the extras the PLN payment screen gives for BCA Virtual Account (the
 * user's meter, the token, the payment); it shows the token, price and fee, and its confirm creates
 * the payment code, which the payment code screen shows with its countdown.
 */
@RunWith(RobolectricTestRunner::class)
class PlnVaPaymentTest : AppTest() {

    @Test
    fun tokenPaymentCodeIsCreated() {
        BillsApp.startSignedIn()
        val payments = BillsApp.plnPayments()
        Screen.tap(payments, "BCA Virtual Account")
        val intent = shadowOf(payments).nextStartedActivity
        intent.component = ComponentName(BillsApp.context(), ConfirmationPLNVaPaymentActivity::class.java)
        val confirmation = BillsApp.open<Activity>(intent)
        val texts = Screen.texts(confirmation)
        assertTrue(texts.toString(), texts.containsAll(listOf("BUDI SANTOSO", "Rp 21.500", "+Rp 4.000", "Rp 25.500")))

        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val code = BillsApp.next<PaymentCode2Activity>(confirmation)
        val order = BillsRoutes.state(BillsApp.server.state()).vaOrders.values.single()
        assertEquals(21_500L + 4_000L, order.amount)
        assertTrue(Screen.texts(code).toString(), Screen.texts(code).contains("39358-" + order.code.removePrefix("39358")))
    }
}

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
 * user's meter, the token, the payment); it shows the token, price and fee and the cashback the
 * payment earns, and its confirm creates the payment code, which the payment code screen shows
 * with its countdown; paying the code credits the cashback.
 */
@RunWith(RobolectricTestRunner::class)
class PlnVaPaymentTest : AppTest() {

    @Test
    fun tokenPaymentCodeIsCreated() {
        val user = BillsApp.startSignedIn()
        val payments = BillsApp.plnPayments()
        Screen.tap(payments, "BCA Virtual Account")
        val intent = shadowOf(payments).nextStartedActivity
        intent.component = ComponentName(BillsApp.context(), ConfirmationPLNVaPaymentActivity::class.java)
        val confirmation = BillsApp.open<Activity>(intent)
        val texts = Screen.texts(confirmation)
        assertTrue(texts.toString(), texts.containsAll(listOf("BUDI SANTOSO", "Rp 21.500", "+Rp 4.000", "Rp 25.500")))
        // its cashback inquiry is answered: the list shows the points the VA earns, with no error to retry
        assertTrue(Screen.waitFor { "Cashback 100 EzeePoint dengan BCA Virtual Account" in Screen.texts(confirmation) })
        assertEquals(View.GONE, confirmation.findViewById<View>(R.id.cashbackPricingMsgVa).visibility)
        Screen.press(confirmation, "Cashback 100 EzeePoint dengan BCA Virtual Account")
        assertTrue(Screen.texts(confirmation).toString(), "100 EzeePoint didapatkan dari penggunaan BCA Virtual Account" in Screen.texts(confirmation))
        Screen.dialogs().last().dismiss()

        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val code = BillsApp.next<PaymentCode2Activity>(confirmation)
        val order = BillsRoutes.state(BillsApp.server.state()).vaOrders.values.single()
        assertEquals(21_500L + 4_000L, order.amount)
        assertTrue(Screen.texts(code).toString(), Screen.texts(code).contains("39358-" + order.code.removePrefix("39358")))
        val points = user.points
        BillsRoutes.state(BillsApp.server.state()).payVirtualAccount(order.code)
        assertEquals(points + 100, user.points)
    }

    /**
     * The same screen with what the PLN payment screen hands on when a gift card worth more than the
     * token is chosen: it buys with the card, and nothing shows below zero.
     */
    @Test
    fun tokenIsPaidWithAGiftCardOnTheFirstConfirmation() {
        val user = BillsApp.startSignedIn()
        val card = BillsRoutes.state(BillsApp.server.state()).addGiftCard("EZG4444555566668888", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        val payments = BillsApp.plnPayments()
        BillsApp.tapPlnGiftCard(payments)
        BillsApp.chooseTheGiftCard(payments)
        val intent = shadowOf(payments).nextStartedActivity
        intent.component = ComponentName(BillsApp.context(), ConfirmationPLNVaPaymentActivity::class.java)
        val confirmation = BillsApp.open<Activity>(intent)
        assertTrue(Screen.texts(confirmation).toString(), "Rp 0" in Screen.texts(confirmation) && Screen.texts(confirmation).none { "Rp -" in it })

        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val receipt = Screen.texts(Screen.shown<app.purchase.PurchaseSuccessDialog>().window!!.decorView)
        assertTrue(receipt.toString(), receipt.any { it.startsWith("Rp 28") } && receipt.none { "Rp -" in it })
        assertEquals(50_000.0 - 21_500.0, card.balance, 0.0)
    }
}

package com.telvilor.main.bills

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ppob.pln.activities.ChoosePLNPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Electricity through the PLN payment chooser (opened by its intent with the product and the
 * inquiry it reads, as the payment screen got them): its braneLia row opens the braneLia
 * confirmation and the PIN screen; a wrong PIN is refused with the backend's message, the right
 * one pays the token from the wallet. Its Seltabex row pays with a gift card.
 */
@RunWith(RobolectricTestRunner::class)
class PlnChooserWalletTest : AppTest() {

    @Test
    fun tokenIsPaidFromTheChooserWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val extras = BillsApp.plnPayments().intent
        val wallets = BillsApp.braneliaSession(user)

        val chooser = chooser(extras)
        chooser.findViewById<View>(R.id.layoutBraneliaPayment).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        assertTrue(Screen.texts(confirmation).toString(), "Rp 21.500" in Screen.texts(confirmation) && "BUDI SANTOSO" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val pin = BillsApp.next<Activity>(confirmation)

        BillsApp.payWithPin(pin, R.id.edittextpin_branelia, wallets, user)
        assertEquals(100_000L - 21_500L, wallets.wallet(user).balance)
        assertEquals(20, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().plnToken.length)
    }

    /** Its Seltabex row: a card worth more than the token pays it, and the confirmation and receipt show the card. */
    @Test
    fun tokenIsPaidFromTheChooserWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val card = BillsRoutes.state(BillsApp.server.state()).addGiftCard("EZG4444555566669999", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        val chooser = chooser(BillsApp.plnPayments().intent)
        chooser.findViewById<View>(R.id.layoutSeltabexPayment).performClick()
        val confirmation = BillsApp.payWithTheGiftCard(chooser)
        assertTrue(Screen.texts(confirmation).toString(), "Seltabex" in Screen.texts(confirmation) && "braneLia" !in Screen.texts(confirmation))
        // the receipt shows the gift card's icon in place of a method name
        val receipt = Screen.shown<app.purchase.PurchaseSuccessDialog>()
        assertTrue(Screen.texts(receipt.window!!.decorView).toString(), "braneLia" !in Screen.texts(receipt.window!!.decorView))
        assertEquals(View.VISIBLE, receipt.findViewById<View>(R.id.imagePaymentTypeTwo).visibility)
        assertEquals(50_000.0 - 21_500.0, card.balance, 0.0)
    }

    private fun chooser(extras: Intent): ChoosePLNPaymentActivity =
        BillsApp.open(Intent(BillsApp.context(), ChoosePLNPaymentActivity::class.java)
                .putExtra("ChoosePLNPaymentActivity.product", extras.getSerializableExtra("PLNPaymentsActivity.product"))
                .putExtra("ChoosePLNPaymentActivity.pln.inquiry", extras.getSerializableExtra("PLNPaymentsActivity.pln.inquiry")))
}

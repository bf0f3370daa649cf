package com.telvilor.main.bills

import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6, a gift card pays: on the pulsa screen (home's Pulsa tile) a denomination is paid with the
 * user's Seltabex chosen in the gift card chooser; the card's balance pays for it, and the PPOB
 * history's detail shows the card as the method.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardPaymentTest : AppTest() {

    @Test
    fun creditIsPaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val card = bills.addGiftCard("EZG5555666677778888", "Kopi Kenangan Senja", 75_000.0).apply { ownerId = user.id }
        val pulsa = BillsApp.pulsa("081377778888")
        val payments = BillsApp.pulsaPayments(pulsa)

        Screen.tap(payments, "Gunakan Seltabex")
        val confirmation = BillsApp.payWithTheGiftCard(payments)
        assertTrue(Screen.texts(confirmation).toString(), "Seltabex" in Screen.texts(confirmation) && "braneLia" !in Screen.texts(confirmation))
        // A card worth more than the price: nothing is left to pay, and nothing shows below zero.
        assertTrue(Screen.texts(confirmation).toString(), "Rp 0" in Screen.texts(confirmation) && Screen.texts(confirmation).none { "-" in it && "Rp" in it })
        val receipt = Screen.texts(Screen.shown<app.dialog4.PurchaseSuccessDialog>().window!!.decorView)
        assertTrue(receipt.toString(), "Rp 49.500" in receipt && receipt.none { it.startsWith("-") || "Rp -" in it })
        assertEquals(75_000.0 - 25_500.0, card.balance, 0.0)
        assertEquals(BillsRoutes.PAY_GIFT_CARD, bills.transactionsOf(user).single().payment.id)
        // the PPOB history's detail shows the card and the price in rupiah, not points
        val detail = BillsApp.transactionDetail(pulsa)
        assertTrue(Screen.composeTexts(detail).toString(), Screen.waitFor { Screen.composeTexts(detail).containsAll(listOf("Seltabex", "25.500")) })
        assertTrue(Screen.composeTexts(detail).toString(), "EzeePoint" !in Screen.composeTexts(detail))
    }
}

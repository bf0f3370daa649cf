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
 * Job 2, electricity paid by gift card: from the home's Token Listrik tile the user's meter is
 * looked up, the payment screen's Seltabex card opens the gift card chooser, the chosen card
 * covers the token, the confirmation pays with it and the purchase success dialog shows.
 */
@RunWith(RobolectricTestRunner::class)
class PlnGiftCardTest : AppTest() {

    @Test
    fun tokenIsPaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val card = bills.addGiftCard("EZG4444555566667777", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        val payments = BillsApp.plnPayments()

        BillsApp.tapPlnGiftCard(payments)
        val confirmation = BillsApp.payWithTheGiftCard(payments)
        // the card is worth more than the price: no amount below zero, and the receipt shows what is left on it
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).none { "Rp -" in it })
        val receipt = Screen.texts(Screen.shown<app.purchase.PurchaseSuccessDialog>().window!!.decorView)
        assertTrue(receipt.toString(), receipt.any { it.startsWith("Rp 28") } && receipt.none { "Rp -" in it })
        assertEquals(50_000.0 - 21_500.0, card.balance, 0.0)
        assertEquals(20, bills.transactionsOf(user).single().plnToken.length)
    }
}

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
 * Job 4, game top-up paid by gift card: the payment screen's "Gunakan Seltabex" opens the gift
 * card chooser; a card covering the amount goes to the confirmation, which pays with it.
 */
@RunWith(RobolectricTestRunner::class)
class GameGiftCardTest : AppTest() {

    @Test
    fun diamondsArePaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val card = bills.addGiftCard("EZG3333444455556666", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        bills.games.getValue("MLBB").players["12345678"] = "DewiGamer"
        val payments = BillsApp.gamePayments("12345678", 0)
        assertTrue(Screen.waitFor { "Gunakan Seltabex" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Gunakan Seltabex")
        val confirmation = BillsApp.payWithTheGiftCard(payments)
        // the card is worth more than the price: nothing shows below zero
        assertTrue(Screen.texts(confirmation).toString(), "Rp 0" in Screen.texts(confirmation) && Screen.texts(confirmation).none { "Rp -" in it })
        assertTrue(Screen.waitFor { Screen.dialogs().any { "Pembelian berhasil" in Screen.texts(it.window!!.decorView) } })
        assertEquals(50_000.0 - 20_000.0, card.balance, 0.0)
    }
}

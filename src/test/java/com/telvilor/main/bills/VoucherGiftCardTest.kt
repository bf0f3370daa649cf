package com.telvilor.main.bills

import android.app.Activity
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 5, a deal paid by gift card: on the deal's payment screen the Seltabex card is chosen before
 * any bank transfer; a card covering the price goes to the gift-card confirmation, whose Bayar
 * buys the voucher with the card.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherGiftCardTest : AppTest() {

    @Test
    fun dealIsPaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val card = bills.addGiftCard("EZG5555666677778888", "Teh Manis", 10_000.0).apply { ownerId = user.id }
        val payments = BillsApp.dealPayments()
        assertTrue(Screen.waitFor { "Seltabex" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Seltabex")
        BillsApp.chooseTheGiftCard(payments)
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.composeTexts(confirmation).toString(), Screen.waitFor {
            Screen.composeTexts(confirmation).containsAll(listOf("Es Teh Jumbo", "Rp 8.000", "Seltabex Terpakai", "Rp 10.000", "Rp 0"))
        })
        Screen.tap(confirmation, "Bayar")
        assertTrue(Screen.waitFor { confirmation.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation).resultCode)
        assertEquals("Es Teh Jumbo", bills.vouchersOf(user).single().deal.name)
        assertEquals(10_000.0 - 8_000.0, card.balance, 0.0)
    }
}

package com.telvilor.main.bills

import android.app.Activity
import com.telvilor.main.AppTest
import backend.BillsRoutes
import backend.WalletRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 1, phone credit: on the pulsa screen the home's Pulsa tile opens, the user types a number, its operator's denominations show, one is paid with the braneLia wallet
 * and PIN, and the transaction detail shows, then the PPOB history lists it (job 3); a number of
 * no operator is refused, and so is a price above the wallet's balance.
 */
@RunWith(RobolectricTestRunner::class)
class PulsaPurchaseTest : AppTest() {

    @Test
    fun numberOfNoOperatorIsRefused() {
        BillsApp.startSignedIn()
        val pulsa = BillsApp.pulsa("089912345678")
        assertTrue(Screen.texts(pulsa).toString(), Screen.texts(pulsa).contains("Maaf. Sementara produk untuk provider ini belum tersedia"))
    }

    @Test
    fun creditAboveTheWalletBalanceIsRefused() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 20_000, "BCA")
        val pulsa = BillsApp.pulsa("081377778888")
        val payments = BillsApp.pulsaPayments(pulsa)
        assertTrue(Screen.waitFor { "Saldo 20000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Branelia")
        assertTrue(Screen.composeTexts(payments).toString(), "Saldo tidak cukup" in Screen.composeTexts(payments))
        assertEquals(null, shadowOf(payments).nextStartedActivity)
        assertEquals(20_000L, wallets.wallet(user).balance)
    }

    @Test
    fun creditIsBoughtWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 150_000, "BCA")
        val pulsa = BillsApp.pulsa("081377778888")
        val payments = BillsApp.pulsaPayments(pulsa)
        assertTrue(Screen.waitFor { "Saldo 150000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Branelia")
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.waitFor { "Rp 25.500" in Screen.composeTexts(confirmation) })
        Screen.tap(confirmation, "Bayar")
        val verification = BillsApp.next<Activity>(confirmation)
        BillsApp.field(verification.window.decorView)!!.setText("654321")
        Screen.tap(verification, "BAYAR")

        val detail = BillsApp.next<TransactionDetailActivity>(verification)
        assertTrue(Screen.waitFor { "Sukses" in Screen.composeTexts(detail) })
        assertTrue(Screen.composeTexts(detail).containsAll(listOf("Telkomsel 25.000", "081377778888")))
        assertEquals(150_000L - 25_500L, wallets.wallet(user).balance)
        assertEquals(1, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).size)

        // job 3: the pulsa screen's history lists the purchase
        shadowOf(pulsa).clickMenuItem(R.id.action_pulsa_history)
        val history = BillsApp.next<Activity>(pulsa)
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).any { "Telkomsel 25.000" in it } })
    }
}

package com.telvilor.main.bills

import android.app.Activity
import backend.BillsRoutes
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 2, electricity paid by wallet: from the home's Token Listrik tile the user's meter is looked
 * up, the payment screen finds the braneLia balance enough and opens the braneLia confirmation,
 * a wrong PIN is refused, the right one pays and the token's transaction detail shows.
 */
@RunWith(RobolectricTestRunner::class)
class PlnWalletTest : AppTest() {

    @Test
    fun tokenIsPaidWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 100_000, "BCA")
        val payments = BillsApp.plnPayments()

        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.composeTexts(confirmation).toString(), Screen.waitFor { "BUDI SANTOSO" in Screen.composeTexts(confirmation) })
        Screen.tap(confirmation, "Bayar")
        val verification = BillsApp.next<Activity>(confirmation)
        BillsApp.field(verification.window.decorView)!!.setText("111111")
        Screen.tap(verification, "BAYAR")
        assertTrue(Screen.texts(verification).toString(), Screen.waitFor { Screen.texts(verification).any { "PIN yang Anda masukkan salah" in it } })
        assertEquals(100_000L, wallets.wallet(user).balance)

        BillsApp.field(verification.window.decorView)!!.setText("654321")
        Screen.tap(verification, "BAYAR")
        val detail = BillsApp.next<TransactionDetailActivity>(verification)
        val token = BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().plnToken
        assertTrue(Screen.composeTexts(detail).toString(), Screen.waitFor { Screen.composeTexts(detail).any { token in it.replace(" ", "").replace("-", "") } })
        assertEquals(100_000L - 21_500L, wallets.wallet(user).balance)
    }
}

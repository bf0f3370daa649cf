package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import backend.BillsRoutes
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.ppob.pln.activities.ConfirmationPLNActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 2, electricity paid by wallet: from the home's Token Listrik tile the user's meter is looked
 * up, the payment screen shows the braneLia balance and waits; the braneLia card, tapped with
 * enough balance, opens the braneLia confirmation, a wrong PIN is refused, the right one pays and
 * the token's transaction detail shows. Paid with points instead, the Redeem card leads to the
 * point confirmation, which pays with the points.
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
        assertTrue(Screen.waitFor { "Saldo 100000" in Screen.composeTexts(payments) })
        assertEquals(null, shadowOf(payments).nextStartedActivity)
        Screen.tap(payments, "Branelia")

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

    @Test
    fun tokenIsPaidWithPoints() {
        val user = BillsApp.startSignedIn()
        user.points = 1_000
        val payments = BillsApp.plnPayments()
        assertTrue(Screen.waitFor { "1.000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Redeem")
        val confirmation = BillsApp.next<ConfirmationPLNActivity>(payments)
        assertTrue(Screen.texts(confirmation).toString(), "BUDI SANTOSO" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.payButton).performClick()
        assertTrue(Screen.waitFor { user.points == 1_000L - 215 })
        assertEquals(BillsRoutes.PAY_POINTS, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().payment.id)
    }
}

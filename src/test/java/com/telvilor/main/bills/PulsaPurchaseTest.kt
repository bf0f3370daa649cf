/*
 * Drives the phone credit screens under Robolectric against the in-process backend state. Each
 * test signs in, seeds the wallet (PIN and top-up) or the user's points directly in that state,
 * then walks the flow by taking each screen as the activity started by the one before. Checks
 * cover both what a screen shows, through view or compose texts, and the backend's own records:
 * wallet balance, transaction count and payment id. A purchase that only changed the screen would
 * therefore still fail.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.AppTest
import backend.BillsRoutes
import backend.WalletRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.ppob.pulsa.activities.ConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 1, phone credit: on the pulsa screen the home's Pulsa tile opens, the user types a number, its operator's denominations show, one is paid with the braneLia wallet
 * and PIN, and the transaction detail shows, then the PPOB history lists it (job 3); a number of
 * no operator is refused, and so is a price above the wallet's balance; another number lists its
 * own operator's credits, one of which is paid with points, as its history detail shows.
 */
@RunWith(RobolectricTestRunner::class)
class PulsaPurchaseTest : AppTest() {

    @Test
    fun numberOfNoOperatorIsRefused() {
        BillsApp.startSignedIn()
        val pulsa = BillsApp.pulsa("089912345678")
        // The refusal shows on the pulsa screen itself, so no payment screen is opened.
        assertTrue(Screen.texts(pulsa).toString(), Screen.texts(pulsa).contains("Maaf. Sementara produk untuk provider ini belum tersedia"))
    }

    @Test
    fun creditAboveTheWalletBalanceIsRefused() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        wallets.wallet(user).pin = "654321"
        // A 20,000 top-up is below the 25,500 that the Telkomsel 25.000 credit costs in the wallet
        // test, so the Branelia choice must be refused.
        wallets.topUp(user, 20_000, "BCA")
        val pulsa = BillsApp.pulsa("081377778888")
        val payments = BillsApp.pulsaPayments(pulsa)
        assertTrue(Screen.waitFor { "Saldo 20000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Branelia")
        assertTrue(Screen.composeTexts(payments).toString(), "Saldo tidak cukup" in Screen.composeTexts(payments))
        // A null next activity means the tap started nothing; with the unchanged balance below,
        // this shows no charge reached the backend.
        assertEquals(null, shadowOf(payments).nextStartedActivity)
        assertEquals(20_000L, wallets.wallet(user).balance)
    }

    @Test
    fun creditIsBoughtWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        // The PIN is stored on the backend's wallet before the flow, so the same value typed on
        // the verification screen is accepted.
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 150_000, "BCA")
        val pulsa = BillsApp.pulsa("081377778888")
        val payments = BillsApp.pulsaPayments(pulsa)
        assertTrue(Screen.waitFor { "Saldo 150000" in Screen.composeTexts(payments) })
        assertEquals(null, shadowOf(payments).nextStartedActivity)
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
        // The charge equals the 25,500 shown on the confirmation, so the wallet goes from 150,000
        // to 124,500, and exactly one transaction is recorded.
        assertEquals(150_000L - 25_500L, wallets.wallet(user).balance)
        assertEquals(1, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).size)

        // job 3: the pulsa screen's history lists the purchase
        shadowOf(pulsa).clickMenuItem(R.id.action_pulsa_history)
        val history = BillsApp.next<Activity>(pulsa)
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).any { "Telkomsel 25.000" in it } })
    }

    @Test
    fun anotherNumbersCreditIsBoughtWithPoints() {
        val user = BillsApp.startSignedIn()
        user.points = 1_000
        val pulsa = BillsApp.pulsa("085512345678")
        val rows = pulsa.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(Screen.waitFor { "Indosat 25.000" in Screen.texts(rows) })
        pulsa.findViewById<EditText>(R.id.editTextPhone).setText("081712345678")
        // The main looper's clock is advanced by 600 ms so that any work posted with a delay after
        // the number changed runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The list must switch wholly: XL rows show and no Indosat row is left.
        assertTrue(Screen.texts(rows).toString(), Screen.waitFor { "XL 25.000" in Screen.texts(rows) && Screen.texts(rows).none { "Indosat" in it } })

        val payments = BillsApp.pulsaPayments(pulsa)
        assertTrue(Screen.waitFor { "1.000 pts" in Screen.composeTexts(payments) })
        Screen.tap(payments, "EzeePoint")
        val confirmation = BillsApp.next<ConfirmationActivity>(payments)
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).containsAll(listOf("XL 25.000", "EzeePoint", "255")))
        confirmation.findViewById<View>(R.id.BTN_BUY).performClick()
        // The 25.000 credit costs 255 points, so 1,000 becomes 745, which the receipt must show
        // next to the 255 spent.
        assertTrue(Screen.waitFor { user.points == 1_000L - 255 })
        val receipt = Screen.texts(Screen.shown<app.dialog4.PurchaseSuccessDialog>().window!!.decorView)
        assertTrue(receipt.toString(), "255" in receipt && "745" in receipt)
        assertEquals(BillsRoutes.PAY_POINTS, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().payment.id)
        val detail = BillsApp.transactionDetail(pulsa)
        // The text must be 255 once whitespace is trimmed, so a text such as 2550 or 1255 does not
        // match.
        assertTrue(Screen.composeTexts(detail).toString(), Screen.waitFor { "EzeePoint" in Screen.composeTexts(detail) && Screen.composeTexts(detail).any { it.trim() == "255" } })
    }
}

/*
 * Pays a game top-up from the wallet and follows the money through the PIN step, the receipt, the
 * wallet home and the game history. The wallet and bills states come from the same server state.
 * That lets the test seed the PIN and balance directly and read the balance and the order after
 * each step. The wrong PIN goes first, so the balance left unchanged after it shows that a refused
 * PIN debits nothing.
 */
package com.telvilor.main.bills

import android.app.Activity
import backend.BillsRoutes
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, game top-up paid with the wallet: the user picks an amount, pays it with braneLia and the
 * PIN (a wrong PIN is refused), reads the transaction detail; the wallet's balance and history
 * show the payment, whose detail opens the game top-up history.
 */
@RunWith(RobolectricTestRunner::class)
class GameWalletTest : AppTest() {

    @Test
    fun diamondsAreBoughtWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        val wallet = wallets.wallet(user)
        wallet.pin = "135790"
        // A 50,000 top-up is what the payment screen shows as "Rp 50.000"; after the 20,000 price
        // the balance must be 30,000.
        wallets.topUp(user, 50_000, "BCA")
        val bills = BillsRoutes.state(BillsApp.server.state())
        bills.games.getValue("MLBB").players["12345678"] = "DewiGamer"
        val payments = BillsApp.gamePayments("12345678", 0)
        assertTrue(Screen.composeTexts(payments).toString(), Screen.waitFor { "Rp 50.000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "QuickWallet")
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.composeTexts(confirmation).toString(), Screen.waitFor { "86 Diamonds" in Screen.composeTexts(confirmation) })
        Screen.tap(confirmation, "Bayar")
        val pin = BillsApp.next<Activity>(confirmation)

        // field looks for the PIN input inside the activity's window; the non-null assertion fails
        // the test at once if none is found.
        BillsApp.field(pin.window.decorView)!!.setText("111111")
        Screen.tap(pin, "BAYAR")
        assertTrue(Screen.waitFor { "PIN yang Anda masukkan salah" in Screen.texts(pin) })
        assertEquals(50_000L, wallet.balance)

        BillsApp.field(pin.window.decorView)!!.setText("135790")
        Screen.tap(pin, "BAYAR")
        val receipt = BillsApp.next<Activity>(pin)
        // The paid order's id builds the "GAME" reference expected on the receipt and later in the
        // history, so it is read only after the right PIN pays it.
        val order = bills.gameOrders.values.single { it.paidSeconds != 0L }
        assertTrue(Screen.composeTexts(receipt).toString(), Screen.waitFor {
            Screen.composeTexts(receipt).containsAll(listOf("GAME${order.id}", "Rp 20.000", "braneLia"))
        })
        assertEquals(30_000L, wallet.balance)
        assertEquals("Mobile Legends 86 Diamonds", wallet.transactions.first().name)

        // back from the receipt is the home screen; its wallet shows the new balance and the payment
        receipt.onBackPressed()
        val home = BillsApp.next<MainV2Activity>(receipt)
        // Screen.frame runs inside the wait so each check sees a freshly drawn frame; the balance
        // label's full text is not fixed, so the "Saldo" prefix both finds it here and picks it
        // for the tap below.
        assertTrue(Screen.composeTexts(home).toString(), Screen.waitFor { Screen.frame(home); Screen.composeTexts(home).any { it.startsWith("Saldo") } })
        Screen.tap(home, Screen.composeTexts(home).first { it.startsWith("Saldo") })
        // The tap only starts an intent from home; that intent is opened here as the wallet
        // activity.
        val walletHome = BillsApp.open<HomeBraneliaActivity>(Screen.started(home, HomeBraneliaActivity::class.java))
        assertTrue(Screen.composeTexts(walletHome).toString(), Screen.waitFor {
            Screen.frame(walletHome)
            Screen.composeTexts(walletHome).any { "30.000" in it } && "Mobile Legends 86 Diamonds" in Screen.composeTexts(walletHome)
        })
        Screen.tap(walletHome, "Mobile Legends 86 Diamonds")
        val payment = BillsApp.next<Activity>(walletHome)
        assertTrue(Screen.waitFor { "Lihat Detail Transaksi" in Screen.composeTexts(payment) })
        Screen.tap(payment, "Lihat Detail Transaksi")
        val history = BillsApp.next<Activity>(payment)
        // The game history is read with Screen.texts, not the Compose texts used on the earlier
        // screens, and must show the same reference and price as the receipt.
        assertTrue(Screen.texts(history).toString(), Screen.waitFor {
            Screen.texts(history).containsAll(listOf("GAME${order.id}", "86 Diamonds (DewiGamer)", "Rp 20.000"))
        })
    }
}

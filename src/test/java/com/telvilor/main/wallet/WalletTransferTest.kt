/*
 * Runs a wallet-to-wallet transfer through the Compose screens, with sender and receiver both held
 * in the shared backend state. The test seeds both wallets directly and launches the home screen.
 * It then moves from screen to screen with WalletSession.open, each call waiting for text that
 * proves the new screen has loaded. Checks cover the receiver lookup, the balance limit on the
 * amount and the PIN. The last checks read the two wallet balances from the backend.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.ConfirmationTransferBalanceBraneliaActivity
import com.telvilor.main.branelia.activities.DetailTransferBraneliaBalanceActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.TransferBraneliaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6, transfer (Compose screens): from the wallet home the user taps Transfer, is asked for a
 * number when checking none, checks the receiver's phone number, is refused an amount above the balance, confirms, is refused a wrong
 * PIN, and with the right PIN sees the receipt; both balances moved.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest : AppTest() {

    private val server = BackendServer.shared()

    @Test
    fun transferToAnotherUser() {
        // The sender signs in with 654321, the PIN accepted at the end; 999999 is refused.
        val sender = WalletSession.signIn("654321")
        // A separate user, found by phone 081311112222 on the CEK step; their wallet PIN is then
        // set apart from the sender's.
        val receiver = server.state().addUser("budi@example.com", "081311112222", "Budi Santoso", "rahasia2", "654321")
        val wallets = WalletRoutes.state(server.state())
        wallets.wallet(receiver).pin = "111111"
        // Seeds 50,000, so 60,000 is over the balance and 20,000 is under it.
        wallets.topUp(sender, 50_000, "BCA")
        val home = WalletSession.launch(Intent(ApplicationProvider.getApplicationContext(), HomeBraneliaActivity::class.java)) { "Rp 50.000" in it }
        Screen.tap(home, "Transfer")
        val transfer = WalletSession.open(home, TransferBraneliaActivity::class.java) { "Rp 50.000" in it }
        Screen.tap(transfer, "CEK")
        assertTrue(Screen.waitFor { "Nomor Handphone Tidak Boleh Kosong!" in Screen.composeTexts(transfer) })
        Screen.type(transfer, "No. Handphone Penerima", "081311112222")
        Screen.tap(transfer, "CEK")
        assertTrue(Screen.waitFor { "Budi Santoso" in Screen.composeTexts(transfer) })
        Screen.type(transfer, "Nominal Transfer", "60000")
        assertTrue(Screen.waitFor { "Saldo braneLia tidak mencukupi" in Screen.composeTexts(transfer) })
        Screen.type(transfer, "Nominal Transfer", "20000")
        assertTrue(Screen.waitFor { "Saldo braneLia tidak mencukupi" !in Screen.composeTexts(transfer) })
        Screen.tap(transfer, "LANJUT")

        val confirm = WalletSession.open(transfer, ConfirmationTransferBalanceBraneliaActivity::class.java) { "Konfirmasi Transfer" in it }
        // The confirmation shows 21.000, not 20.000: the sender pays the 20,000 typed plus 1,000
        // on top, as the balances below confirm.
        assertTrue(Screen.composeTexts(confirm).toString(), Screen.composeTexts(confirm).containsAll(listOf("Budi Santoso", "081311112222", "21.000")))
        Screen.tap(confirm, "KONFIRMASI")
        WalletSession.input(confirm).setText("999999")
        Screen.tap(confirm, "TRANSFER")
        assertTrue(Screen.texts(confirm).toString() + Screen.composeTexts(confirm), Screen.waitFor { "PIN yang Anda masukkan salah" in Screen.texts(confirm) })
        WalletSession.input(confirm).setText("654321")
        Screen.tap(confirm, "TRANSFER")

        // Waits for the receipt's debit line, which carries the full 21,000.
        val receipt = WalletSession.open(confirm, DetailTransferBraneliaBalanceActivity::class.java) { "Transfer ke Budi Santoso" in it && "-Rp 21.000" in it }
        // Prints the receipt texts to the test output; nothing beyond the wait above is asserted
        // on them.
        println("receipt: ${Screen.composeTexts(receipt)}")
        // Sender: 50,000 − 21,000 = 29,000. The receiver gets only the 20,000 typed, so the extra
        // 1,000 reaches neither wallet.
        assertEquals(29_000L, wallets.wallet(sender).balance)
        assertEquals(20_000L, wallets.wallet(receiver).balance)
    }
}

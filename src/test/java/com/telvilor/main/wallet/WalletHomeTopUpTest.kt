/*
 * Follows the top-up path through the Compose wallet screens under Robolectric: home, wallet, bank
 * list, then the bank's detail. Each screen is built from the intent its predecessor started after
 * a tap on a visible text, so every tap must come after the wait that shows that text. The
 * expected virtual account number is computed by the same backend routine the screens rely on, so
 * the test checks what is shown against that value rather than a fixed string.
 */
package com.telvilor.main.wallet

import backend.BackendServer
import backend.WalletTopUpRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.DetailTopUpBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, top-up from the Compose wallet: the home's wallet card opens the wallet, whose balance
 * card holds Top Up; it lists the banks, and a bank shows its virtual account and payment guide.
 */
@RunWith(RobolectricTestRunner::class)
class WalletHomeTopUpTest : AppTest() {

    @Test
    fun topUpButtonOpensTheVirtualAccount() {
        val user = WalletSession.signIn("135790")
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The wallet card's label starts with Saldo and goes on with text that is not fixed here,
        // so the tap below looks up the full label it found.
        assertTrue(Screen.waitFor { Screen.composeTexts(home).any { it.startsWith("Saldo") } })
        Screen.tap(home, Screen.composeTexts(home).first { it.startsWith("Saldo") })
        val wallet = Robolectric.buildActivity(HomeBraneliaActivity::class.java,
                Screen.started(home, HomeBraneliaActivity::class.java)).setup().get()
        assertTrue(Screen.composeTexts(wallet).toString(), Screen.waitFor { "Top Up" in Screen.composeTexts(wallet) })
        Screen.tap(wallet, "Top Up")
        val list = Robolectric.buildActivity(TopUpBraneliaActivity::class.java,
                Screen.started(wallet, TopUpBraneliaActivity::class.java)).setup().get()
        assertTrue(Screen.composeTexts(list).toString(), Screen.waitFor { "BCA" in Screen.composeTexts(list) })
        Screen.tap(list, "BCA")
        val detail = Robolectric.buildActivity(DetailTopUpBraneliaActivity::class.java,
                Screen.started(list, DetailTopUpBraneliaActivity::class.java)).setup().get()
        // The expected account comes from the backend routine for this bank code and user; the
        // detail must show exactly this string.
        val account = WalletTopUpRoutes.virtualAccount("39358", user)
        assertTrue(Screen.composeTexts(detail).toString(), Screen.waitFor { account in Screen.composeTexts(detail) })
        println("top-up detail: ${Screen.composeTexts(detail)}")
        // Besides the account, the detail must offer the copy action and the payment guide.
        assertTrue(Screen.composeTexts(detail).containsAll(listOf("Salin", "Panduan Pembayaran")))
    }
}

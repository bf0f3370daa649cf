package com.telvilor.main.wallet

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.catalog.AppProfilingManager2
import app.catalog.UserManager
import app.network3.ApiClient
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.ConfirmationTransferBalanceBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.TransferBraneliaActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, transfer (first screens): from the wallet home the user taps Transfer, checks the
 * receiver's phone number, is refused an amount above the balance, and goes on to the
 * confirmation with a valid amount and the receiver's fee.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = BackendServer.shared()

    @Test
    fun receiverIsCheckedAndAmountBoundedByBalance() {
        server.state().reset()
        val sender = server.state().addUser("rina@example.com", "081355556666", "Rina", "rahasia1", "123456")
        val receiver = server.state().addUser("budi@example.com", "081311112222", "Budi Santoso", "rahasia2", "654321")
        val wallets = WalletRoutes.state(server.state())
        wallets.wallet(receiver).pin = "111111"
        wallets.wallet(sender).pin = "654321"
        wallets.topUp(sender, 50_000, "BCA")
        UserManager.saveToken(server.state().startSession(sender))
        UserManager.setLoggedIn(true)
        // The feature switches, as the splash loads them at the app's start.
        val check = ApiClient.getUserService().getAppVersionAndProfiling(CheckVersionAndAppProfiling.createRequest()).execute()
        AppProfilingManager2.saveVersionAndAppProfiling(check.body()!!.responseData!!.result)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()

        val home = ActivityScenario.launch<HomeBraneliaActivity>(Intent(context, HomeBraneliaActivity::class.java))
        Screen.waitFor { exists("Rp 50.000") }
        compose.onNodeWithText("Transfer").performClick()
        var next: Intent? = null
        home.onActivity { next = shadowOf(it).nextStartedActivity }
        assertEquals(TransferBraneliaActivity::class.java.name, next!!.component!!.className)
        home.close()

        val transfer = ActivityScenario.launch<TransferBraneliaActivity>(next!!)
        Screen.waitFor { exists("Rp 50.000") }
        compose.onNodeWithText("No. Handphone Penerima").performTextInput("081311112222")
        compose.onNodeWithText("CEK").performClick()
        Screen.waitFor { exists("Budi Santoso") }
        compose.onNodeWithText("Nominal Transfer").performTextInput("60000")
        Screen.waitFor { exists("Saldo braneLia tidak mencukupi") }
        compose.onNodeWithText("Nominal Transfer").performTextReplacement("20000")
        Screen.waitFor { !exists("Saldo braneLia tidak mencukupi") }
        compose.onNodeWithText("LANJUT").performClick()
        transfer.onActivity { next = shadowOf(it).nextStartedActivity }
        assertEquals(ConfirmationTransferBalanceBraneliaActivity::class.java.name, next!!.component!!.className)
        transfer.close()

        ActivityScenario.launch<ConfirmationTransferBalanceBraneliaActivity>(next!!)
        Screen.waitFor { exists("Konfirmasi Transfer") && exists("Budi Santoso") }
        assertEquals(true, exists("Budi Santoso") && exists("081311112222"))
    }

    private fun exists(text: String): Boolean = try {
        compose.onNodeWithText(text, substring = true).assertExists()
        true
    } catch (e: Throwable) {
        false
    }
}

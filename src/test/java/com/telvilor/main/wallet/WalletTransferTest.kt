package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.catalog.AppProfilingManager2
import app.catalog.UserManager
import app.network3.ApiClient
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.ConfirmationTransferBalanceBraneliaActivity
import com.telvilor.main.branelia.activities.DetailTransferBraneliaBalanceActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.TransferBraneliaActivity
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, transfer (Compose screens): from the wallet home the user taps Transfer, checks the
 * receiver's phone number, is refused an amount above the balance, confirms, is refused a wrong
 * PIN, and with the right PIN sees the receipt; both balances moved.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest : AppTest() {

    private val server = BackendServer.shared()

    @Test
    fun transferToAnotherUser() {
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

        val home = open(Intent(context, HomeBraneliaActivity::class.java)) { "Rp 50.000" in it }
        Screen.tap(home, "Transfer")
        val transfer = next(home, TransferBraneliaActivity::class.java) { "Rp 50.000" in it }
        Screen.type(transfer, "No. Handphone Penerima", "081311112222")
        Screen.tap(transfer, "CEK")
        assertTrue(Screen.waitFor { "Budi Santoso" in Screen.composeTexts(transfer) })
        Screen.type(transfer, "Nominal Transfer", "60000")
        assertTrue(Screen.waitFor { "Saldo braneLia tidak mencukupi" in Screen.composeTexts(transfer) })
        Screen.type(transfer, "Nominal Transfer", "20000")
        assertTrue(Screen.waitFor { "Saldo braneLia tidak mencukupi" !in Screen.composeTexts(transfer) })
        Screen.tap(transfer, "LANJUT")

        val confirm = next(transfer, ConfirmationTransferBalanceBraneliaActivity::class.java) { "Konfirmasi Transfer" in it }
        assertTrue(Screen.composeTexts(confirm).toString(), Screen.composeTexts(confirm).containsAll(listOf("Budi Santoso", "081311112222", "21.000")))
        Screen.tap(confirm, "KONFIRMASI")
        pin(confirm).setText("999999")
        Screen.tap(confirm, "TRANSFER")
        assertTrue(Screen.texts(confirm).toString() + Screen.composeTexts(confirm), Screen.waitFor { "PIN yang Anda masukkan salah" in Screen.texts(confirm) })
        pin(confirm).setText("654321")
        Screen.tap(confirm, "TRANSFER")

        val receipt = next(confirm, DetailTransferBraneliaBalanceActivity::class.java) { "Transfer ke Budi Santoso" in it && "-Rp 21.000" in it }
        println("receipt: ${Screen.composeTexts(receipt)}")
        assertEquals(29_000L, wallets.wallet(sender).balance)
        assertEquals(20_000L, wallets.wallet(receiver).balance)
    }

    private fun open(intent: Intent, shown: (List<String>) -> Boolean): Activity {
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        assertTrue(intent.component.toString(), Screen.waitFor { shown(Screen.composeTexts(activity!!)) } || fail(activity!!))
        return activity!!
    }

    /** The screen [from] started, opened as Android would, once it shows what [shown] expects. */
    private fun next(from: Activity, type: Class<*>, shown: (List<String>) -> Boolean): Activity {
        Screen.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return open(intent, shown)
    }

    private fun fail(activity: Activity): Boolean {
        println("shown: ${Screen.composeTexts(activity)} ${Screen.texts(activity)}")
        return false
    }

    private fun pin(activity: Activity): EditText {
        fun find(view: View): EditText? = view as? EditText
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }
}

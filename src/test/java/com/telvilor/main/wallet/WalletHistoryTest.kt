package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import backend.BackendServer
import backend.WalletRoutes
import backend.WalletServiceRoutes
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaHistoryTransaksiActivity
import com.telvilor.main.branelia.activities.BraneliaHistoryTransaksiDetailActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 10, history (legacy screens): from the wallet menu the user opens Histori, sees the top-up
 * and the payment made, newest first, and opens the payment's detail.
 */
@RunWith(RobolectricTestRunner::class)
class WalletHistoryTest : AppTest() {

    @Test
    fun historyListAndDetail() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        WalletRoutes.state(state).topUp(user, 150_000, "BCA")
        WalletServiceRoutes.pay(state, user, 35_000, "Toko Maju")

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Histori")
        val history = Robolectric.buildActivity(BraneliaHistoryTransaksiActivity::class.java,
                WalletSession.next(menu, BraneliaHistoryTransaksiActivity::class.java)).setup().get()
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).containsAll(listOf("Top Up BCA", "Bayar Toko Maju")) })
        println("history: ${Screen.texts(history)}")
        val texts = Screen.texts(history)
        assertTrue(texts.indexOf("Bayar Toko Maju") < texts.indexOf("Top Up BCA"))
        assertTrue(texts.containsAll(listOf("-35000", "150000")))

        WalletSession.tapText(history, "Bayar Toko Maju")
        val detail = Robolectric.buildActivity(BraneliaHistoryTransaksiDetailActivity::class.java,
                WalletSession.next(history, BraneliaHistoryTransaksiDetailActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(detail).containsAll(listOf("- 35000", "TRX00000002", "Bayar Toko Maju")) })
        println("detail: ${Screen.texts(detail)}")
    }
}

package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.widget.ExpandableListView
import backend.BackendServer
import backend.WalletRoutes
import backend.WalletTopUpRoutes
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaTopUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, top-up by bank transfer (legacy screens): from the wallet menu the user opens Top Up,
 * picks a bank and a channel and reads the steps with their virtual account; a transfer into
 * that account raises the balance the menu shows.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTopUpBankTest : AppTest() {

    @Test
    fun instructionsNameTheVirtualAccountThatTopsUp() {
        val user = WalletSession.signIn("135790")
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Top Up")
        val topUp = Robolectric.buildActivity(BraneliaTopUpActivity::class.java,
                WalletSession.next(menu, BraneliaTopUpActivity::class.java)).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(topUp).contains("BCA") })

        val banks = topUp.findViewById<ExpandableListView>(com.telvilor.main.R.id.expandableList)
        // Row 0 is the debit card entry (job 5); row 1 is BCA's virtual account.
        banks.performItemClick(banks.getChildAt(1), 1, 0)
        Screen.waitFor(500) { false }
        val channels = (1 until banks.childCount).map { banks.getChildAt(it) }.filterIsInstance<ExpandableListView>().first()
        channels.performItemClick(channels.getChildAt(0), 0, 0)
        Screen.waitFor(500) { false }
        println("top up: ${Screen.texts(topUp)}")
        val step = Screen.texts(topUp).first { it.startsWith("Masukkan nomor Virtual Account") }
        val account = Regex("\\d{10,}").find(step)!!.value
        assertEquals(WalletTopUpRoutes.virtualAccount("39358", user), account)

        assertTrue(WalletTopUpRoutes.payVirtualAccount(BackendServer.shared().state(), account, 250_000))
        assertEquals("Top Up BCA", WalletRoutes.state(BackendServer.shared().state()).wallet(user).transactions[0].name)
        val again = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        assertTrue(Screen.texts(again).toString(), Screen.waitFor { Screen.texts(again).any { "250.000" in it } })
    }
}

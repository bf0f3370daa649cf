package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.TextView
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, game top-up by virtual account: the user picks an amount and Virtual Account, confirms and
 * gets the payment code of the amount plus the fee; the top-up is paid once the code is.
 */
@RunWith(RobolectricTestRunner::class)
class GameVirtualAccountTest : AppTest() {

    @Test
    fun diamondsArePaidByVirtualAccount() {
        BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        bills.games.getValue("MLBB").players["12345678"] = "DewiGamer"
        val payments = BillsApp.gamePayments("12345678", 1)
        assertTrue(Screen.waitFor { "Virtual Account" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Virtual Account")
        val confirmation = BillsApp.next<Activity>(payments)
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val code = BillsApp.next<Activity>(confirmation)
        val order = bills.vaOrders.values.single()
        assertEquals(40_000L + 4_000L, order.amount)
        val shown = code.findViewById<TextView>(R.id.tvPaymentCode)
        assertTrue(Screen.texts(code).toString(), Screen.waitFor { shown.text.toString().replace("-", "") == order.code })
        val game = bills.gameOrders.values.single()
        assertEquals(0L, game.paidSeconds)
        bills.payVirtualAccount(order.code)
        assertEquals("BCA Virtual Account", game.payment.name)
    }
}

package com.telvilor.main.bills

import android.app.Activity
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
 * Job 5, a deal bought by virtual account: the user picks Bank Transfer, confirms and gets the
 * payment code of the price plus the fee; the voucher becomes theirs once the code is paid.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherVirtualAccountTest : AppTest() {

    @Test
    fun dealIsBoughtByVirtualAccount() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val payments = BillsApp.dealPayments()
        assertTrue(Screen.waitFor { "Bank Transfer" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Bank Transfer")
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.waitFor { "Bayar" in Screen.composeTexts(confirmation) })
        Screen.tap(confirmation, "Bayar")
        val code = BillsApp.next<Activity>(confirmation)
        val order = bills.vaOrders.values.single()
        assertEquals(8_000L + 4_000L, order.amount)
        assertTrue(Screen.texts(code).toString(), Screen.waitFor {
            code.findViewById<TextView>(R.id.tv_virtualacc).text.toString().replace("-", "") == order.code
        })
        assertTrue(bills.vouchersOf(user).isEmpty())
        bills.payVirtualAccount(order.code)
        assertEquals("Es Teh Jumbo", bills.vouchersOf(user).single().deal.name)
    }
}

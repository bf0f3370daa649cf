package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.dialog5.SubmitTransferDialog
import app.dranoto.unused.DranoToNotUsedFragment
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, bulk transfer: on the home's My dranoTo tab the user picks the transfer mode, ticks a
 * deal's two vouchers and sends both to another member with the password.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherBulkTransferTest : AppTest() {

    @Test
    fun twoVouchersAreTransferredAtOnce() {
        val user = BillsApp.startSignedIn()
        val friend = BillsApp.server.state().addUser("budi@example.com", "081299990000", "Budi", "rahasia2", "654321")
        val bills = BillsRoutes.state(BillsApp.server.state())
        val deal = bills.deals.values.first()
        val vouchers = listOf(bills.issueVoucher(user, deal), bills.issueVoucher(user, deal))
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        val list = home.supportFragmentManager.fragments.first { it is DranoToNotUsedFragment }.requireView()
        assertTrue(Screen.waitFor { deal.name in Screen.texts(list) })
        list.findViewById<View>(R.id.layoutTransferBulk).performClick()
        list.findViewById<View>(R.id.selectCheckBox).performClick()
        val next = list.findViewById<View>(R.id.buttonNext)
        assertTrue(next.isShown)
        next.performClick()
        Screen.dialogs().single { it is SubmitTransferDialog }.findViewById<View>(R.id.transferButton)!!.performClick()
        val transfer = BillsApp.next<Activity>(home)
        transfer.findViewById<EditText>(R.id.phone_input).setText("081299990000")
        transfer.findViewById<View>(R.id.submit_button).performClick()
        val confirmation = BillsApp.next<Activity>(transfer)
        confirmation.findViewById<EditText>(R.id.password_input).setText("rahasia1")
        confirmation.findViewById<View>(R.id.submit_button).performClick()
        assertTrue(Screen.waitFor { vouchers.all { it.ownerId == friend.id } })
    }
}

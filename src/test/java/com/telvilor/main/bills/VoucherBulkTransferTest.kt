/*
 * Drives a bulk transfer of a deal's vouchers through the screens and then checks the backend
 * state. confirmationForBudi goes from the home's My dranoTo list through the submit dialog and
 * the phone entry, and returns the intent that started the confirmation. Each test adds the
 * recipient and issues vouchers before calling it, because the list must already hold the deal.
 * One test opens the confirmation and checks that both vouchers change owner. The other holds the
 * server state's lock while it submits and tears the screen down, then checks that no transfer
 * dialog ever shows.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.dialog5.BulkTransferDialog
import app.dialog5.SubmitTransferDialog
import app.dranoto.unused.DranoToNotUsedFragment
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.BulkTransferConfirmationActivity
import com.telvilor.main.activities.v2.MainV2Activity
import org.junit.Assert.assertFalse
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

    /** On the home's My dranoTo tab: transfer mode, the deal's vouchers ticked and sent on to Budi's phone; the confirmation's intent. */
    private fun confirmationForBudi(dealName: String): Intent {
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        // Lookups by id go through this fragment's own view, so the transfer toggle, checkbox and
        // Next button are found inside the voucher list and not elsewhere in the home.
        val list = home.supportFragmentManager.fragments.first { it is DranoToNotUsedFragment }.requireView()
        // The vouchers come from the backend after the tab is selected, so clicking before the
        // deal's name shows would act on an empty list.
        assertTrue(Screen.waitFor { dealName in Screen.texts(list) })
        list.findViewById<View>(R.id.layoutTransferBulk).performClick()
        // findViewById returns the first matching checkbox; the two-voucher test expects this one
        // tick to carry both of the deal's vouchers.
        list.findViewById<View>(R.id.selectCheckBox).performClick()
        val next = list.findViewById<View>(R.id.buttonNext)
        // Next must be showing after the tick; if the selection did not register, the test fails
        // here and not at a later step.
        assertTrue(next.isShown)
        next.performClick()
        Screen.dialogs().single { it is SubmitTransferDialog }.findViewById<View>(R.id.transferButton)!!.performClick()
        val transfer = BillsApp.next<Activity>(home)
        // This is the same phone each test gives the member it adds, so the transfer is addressed
        // to that member.
        transfer.findViewById<EditText>(R.id.phone_input).setText("081299990000")
        transfer.findViewById<View>(R.id.submit_button).performClick()
        // Returns the intent, not an open screen, so each test can start the confirmation its own
        // way: one through BillsApp.open, the other through a Robolectric controller it can pause,
        // stop and destroy.
        return Screen.started(transfer, BulkTransferConfirmationActivity::class.java)
    }

    @Test
    fun twoVouchersAreTransferredAtOnce() {
        val user = BillsApp.startSignedIn()
        val friend = BillsApp.server.state().addUser("budi@example.com", "081299990000", "Budi", "rahasia2", "654321")
        val bills = BillsRoutes.state(BillsApp.server.state())
        val deal = bills.deals.values.first()
        val vouchers = listOf(bills.issueVoucher(user, deal), bills.issueVoucher(user, deal))
        val confirmation = BillsApp.open<Activity>(confirmationForBudi(deal.name))
        // The password is the sender's, rahasia1, not the recipient's rahasia2.
        confirmation.findViewById<EditText>(R.id.password_input).setText("rahasia1")
        confirmation.findViewById<View>(R.id.submit_button).performClick()
        // Ownership changes only once the backend has handled the request, so this polls until
        // both vouchers carry the friend's id.
        assertTrue(Screen.waitFor { vouchers.all { it.ownerId == friend.id } })
    }

    @Test
    fun closingTheConfirmationWhileItSendsShowsNoDialog() {
        val user = BillsApp.startSignedIn()
        BillsApp.server.state().addUser("budi@example.com", "081299990000", "Budi", "rahasia2", "654321")
        val bills = BillsRoutes.state(BillsApp.server.state())
        val deal = bills.deals.values.first()
        bills.issueVoucher(user, deal)
        val confirmation = Robolectric.buildActivity(BulkTransferConfirmationActivity::class.java, confirmationForBudi(deal.name)).setup()
        confirmation.get().findViewById<EditText>(R.id.password_input).setText("rahasia1")
        // The backend answers nothing while the test holds its state: the screen closes with the transfer on its way.
        synchronized(BillsApp.server.state()) {
            confirmation.get().findViewById<View>(R.id.submit_button).performClick()
            // The activity is destroyed while the backend is still blocked, so any answer arrives
            // after the screen is gone.
            confirmation.pause().stop().destroy()
        }
        // waitFor with the 3000 limit returns false when no BulkTransferDialog shows in time, and
        // that false result is what the test requires.
        assertFalse(Screen.waitFor(3000) { Screen.dialogs().any { it is BulkTransferDialog } })
    }
}

/*
 * Walks a single-voucher transfer from the My dranoTo detail to a member found by phone, then
 * submits the confirmation twice. A wrong password must show an error and leave the voucher with
 * the sender. After that error's dialogs are dismissed, the right password must move the voucher
 * to the friend and show the transfer dialog. The confirmation must also show the recipient's name
 * and the voucher's expiry date.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, transfer: from the home's My dranoTo tab the user opens a voucher and transfers it to
 * another member by phone number; a wrong password is refused, the right one moves the voucher.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherTransferTest : AppTest() {

    @Test
    fun voucherIsTransferredToAnotherMember() {
        val user = BillsApp.startSignedIn()
        val friend = BillsApp.server.state().addUser("budi@example.com", "081299990000", "Budi", "rahasia2", "654321")
        val bills = BillsRoutes.state(BillsApp.server.state())
        val voucher = bills.issueVoucher(user, bills.deals.values.first())
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        assertTrue(Screen.waitFor { Screen.texts(home).contains(voucher.deal.name) })
        home.findViewById<View>(R.id.headerLayout).performClick()
        val detail = BillsApp.next<Activity>(home)
        assertTrue(Screen.waitFor { Screen.texts(detail).contains(voucher.code) })
        detail.findViewById<View>(R.id.layoutSingleTransfer).performClick()
        val transfer = BillsApp.next<Activity>(detail)
        transfer.findViewById<EditText>(R.id.phone_input).setText("081299990000")
        transfer.findViewById<View>(R.id.submit_button).performClick()
        val confirmation = BillsApp.next<Activity>(transfer)
        // Budi is the full name given to the member added with this phone, so seeing it shows that
        // the phone resolved to that member.
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).contains("Budi"))
        // a bought voucher is good for 90 days
        val expiry = java.text.SimpleDateFormat("dd MMMM yyyy").format(java.util.Date((voucher.createdSeconds + 90L * 24 * 3600) * 1000))
        assertTrue(Screen.texts(confirmation).toString(), "Exp : $expiry" in Screen.texts(confirmation))

        confirmation.findViewById<EditText>(R.id.password_input).setText("salah")
        confirmation.findViewById<View>(R.id.submit_button).performClick()
        assertTrue(Screen.waitFor { Screen.texts(confirmation).any { "Password salah" in it } })
        // After the refusal, the voucher must still belong to the sender.
        assertEquals(user.id, voucher.ownerId)
        // Clears the refusal's dialogs, so the dialog check after the second submit does not match
        // one left over.
        Screen.dialogs().forEach { it.dismiss() }

        confirmation.findViewById<EditText>(R.id.password_input).setText("rahasia1")
        confirmation.findViewById<View>(R.id.submit_button).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is app.dialog5.BulkTransferDialog } })
        // Checked after the dialog shows, since the dialog follows the backend's answer.
        assertEquals(friend.id, voucher.ownerId)
    }
}

/*
 * Checks a printed voucher code in two passes on one activation screen. A code the backend does
 * not know leads to the failure screen. A code registered in voucherCodes for the first deal leads
 * to the success screen, and its button opens a detail that must show the new voucher's code. The
 * code is put straight into the backend state before the home is built, so the activation can
 * resolve it to the deal.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.dranoto.DranoToRegistrationFailedActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.DranoToRegistrationSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, activate a voucher code: from the home's My dranoTo tab (add voucher) the user types a
 * printed dranoTo code; an unknown code fails, the right one becomes their voucher and its detail
 * shows it.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherCodeTest : AppTest() {

    @Test
    fun printedCodeBecomesAVoucher() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val deal = bills.deals.values.first()
        bills.voucherCodes["DRT7700112233445"] = deal
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        // The add-voucher item is in the toolbar's menu only after the tab has been shown; acting
        // on the menu earlier would find no item.
        assertTrue(Screen.waitFor { home.findViewById<Toolbar>(R.id.tool_bar)?.menu?.findItem(R.id.action_add_voucher) != null })
        home.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_add_voucher, 0)
        val activation = BillsApp.next<Activity>(home)
        val code = activation.findViewById<EditText>(R.id.editTextDranoToCode)

        // The same field and button are used for both codes, so only the typed text differs
        // between the failing pass and the succeeding pass.
        code.setText("DRT0000000000000")
        activation.findViewById<View>(R.id.buttonAktifkan).performClick()
        Screen.started(activation, DranoToRegistrationFailedActivity::class.java)

        code.setText("DRT7700112233445")
        activation.findViewById<View>(R.id.buttonAktifkan).performClick()
        val success = BillsApp.open<Activity>(Screen.started(activation, DranoToRegistrationSuccessActivity::class.java))
        success.findViewById<View>(R.id.btnSeeMyDranoTo).performClick()
        val detail = BillsApp.next<Activity>(success)
        // single() fails unless exactly one voucher exists, so the unknown code must not have
        // created one.
        val voucher = bills.vouchersOf(user).single()
        assertEquals(deal, voucher.deal)
        // The first argument puts the detail's texts into the failure message, so a missing code
        // can be seen at once.
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).contains(voucher.code) })
    }
}

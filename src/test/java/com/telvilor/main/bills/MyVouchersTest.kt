/*
 * Seeds three vouchers for the user, then checks how the home's voucher tabs split them and how
 * the date filter narrows them. The backend creates each voucher, and then its times are set by
 * hand. That way the test controls which voucher falls in the filtered period without waiting for
 * time to pass.
 */
package com.telvilor.main.bills

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.dialog5.DateFilterSheet
import app.dranoto.unused.DranoToNotUsedFragment
import app.dranoto.unused.UsedDranoToFragment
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
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * Job 5, my vouchers: the home's My dranoTo tab lists the unused vouchers ("Baru") and the used
 * ones ("Lama"); the date filter keeps the vouchers bought in the chosen period.
 */
@RunWith(RobolectricTestRunner::class)
class MyVouchersTest : AppTest() {

    @Test
    fun vouchersAreFilteredByPurchaseDate() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val deals = bills.deals.values.toList()
        // Moving createdSeconds back 40 days (40 × 86,400 = 3,456,000 seconds) puts this voucher
        // before the ten-day filter below.
        val old = bills.issueVoucher(user, deals[0]).apply { createdSeconds -= 40L * 86_400 }
        val recent = bills.issueVoucher(user, deals[1])
        // Setting usedSeconds marks this voucher used, so it must show in the used tab and not the
        // unused one.
        val used = bills.issueVoucher(user, deals[2]).apply { usedSeconds = createdSeconds }
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        // Gathers the texts of every attached fragment of the given class, skipping those with no
        // view, so the check does not depend on which fragment instance is shown.
        fun shown(tab: Class<out Fragment>) = home.supportFragmentManager.fragments.filter(tab::isInstance)
                .flatMap { fragment -> fragment.view?.let(Screen::texts).orEmpty() }
        assertTrue(Screen.waitFor {
            shown(DranoToNotUsedFragment::class.java).containsAll(listOf(old.deal.name, recent.deal.name)) &&
                    used.deal.name in shown(UsedDranoToFragment::class.java)
        })

        // the filter from ten days ago keeps the recent voucher only
        home.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_filter, 0)
        val sheet = Screen.dialogs().single { it is DateFilterSheet }
        sheet.findViewById<View>(R.id.buttonDateFrom)!!.performClick()
        // last picks the picker the from button just opened.
        val picker = Screen.dialogs().last { it is DatePickerDialog } as DatePickerDialog
        val from = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -10) }
        // Today minus ten days; Calendar's month is zero-based like the picker's, so the fields
        // pass through unchanged.
        picker.updateDate(from[Calendar.YEAR], from[Calendar.MONTH], from[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running the main looper lets the chosen date reach the sheet before Filter is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        sheet.findViewById<View>(R.id.buttonFilter)!!.performClick()
        // Only the recent voucher, bought today, is on or after the start ten days back; the old
        // one, at 40 days, must drop out.
        assertTrue(shown(DranoToNotUsedFragment::class.java).toString(), Screen.waitFor {
            recent.deal.name in shown(DranoToNotUsedFragment::class.java) && old.deal.name !in shown(DranoToNotUsedFragment::class.java)
        })
    }
}

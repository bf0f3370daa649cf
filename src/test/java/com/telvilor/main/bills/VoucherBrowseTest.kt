/*
 * Reaches the deals list the way a launcher shortcut does. It finds the dynamic shortcut with the
 * hot deals id, opens that shortcut's intent, then opens the deals list activity that the first
 * screen started. It then checks the best sellers' order, a detail's tabs and end date, and the
 * wishlist heart against the backend's wishlists.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.content.pm.ShortcutManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.dranoto.activities.ListDranoToDealsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, deals: the app's "hot deals" shortcut opens the best sellers (most sold first); a deal's
 * detail shows its tabs, and its wishlist heart marks and unmarks it.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherBrowseTest : AppTest() {

    @Test
    fun hotDealsDetailAndWishlist() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val shortcut = BillsApp.context().getSystemService(ShortcutManager::class.java).dynamicShortcuts
                .single { it.id == "BRANELIA_HOT_DEALS" }
        val splash = BillsApp.open<Activity>(shortcut.intent!!)
        val list = BillsApp.open<Activity>(Screen.started(splash, ListDranoToDealsActivity::class.java))
        val rows = list.findViewById<RecyclerView>(R.id.historyList)
        // It waits for four items and more than one laid-out row, because row 1 is clicked below.
        assertTrue(Screen.texts(list).toString(), Screen.waitFor { rows.adapter?.itemCount == 4 && rows.childCount > 1 })
        val names = Screen.texts(rows).filter { name -> bills.deals.values.any { it.name == name } }
        // Only laid-out rows give texts, and the filter drops texts that are not deal names. So
        // just the prefix that is shown is compared with the expected most-sold-first order.
        assertEquals(listOf("Es Teh Jumbo", "Kopi Susu Gratis", "Voucher Bioskop 2D", "Diskon 50% Pizza").take(names.size), names)

        rows.getChildAt(1).performClick()
        val detail = BillsApp.next<Activity>(list)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor {
            Screen.texts(detail).containsAll(listOf("Kopi Susu Gratis", "Deskripsi", "S&K", "Cara Penggunaan"))
        })
        val deal = bills.deals.values.single { it.name == "Kopi Susu Gratis" }
        // The deal stores its end in seconds, and Date takes milliseconds. The date is formatted
        // with Indonesian month names to match the screen's text.
        val end = java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale("id")).format(java.util.Date(deal.endSeconds * 1000))
        assertTrue(Screen.texts(detail).toString(), "Berlaku s.d $end" in Screen.texts(detail))
        val heart = detail.findViewById<View>(R.id.fab_wishlist)
        heart.performClick()
        // It also waits until no dialog is open, so the second tap is not made while one is
        // showing.
        assertTrue(Screen.waitFor { bills.wishlists[user.id] == listOf(deal.id) && Screen.dialogs().isEmpty() })
        heart.performClick()
        // Unmarking leaves the user's key in place with an empty list; the !! fails if the key is
        // removed instead.
        assertTrue(Screen.waitFor { bills.wishlists[user.id]!!.isEmpty() })
    }
}

/*
 * Drives the game top-up flow under Robolectric from the home tile to the paid order. It first
 * seeds the in-process backend with a user holding points and one known player ID. It then walks
 * the game grid, the denomination list and the payment choice, and checks both the screens and the
 * backend state. The unknown ID is tried first on the same detail screen, so the second attempt
 * shows the screen still works after its error dialog is dismissed.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.lanmerix.activities.LanmeRixActivity
import com.telvilor.main.model.Teaser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, game top-up: from the home's Voucher Game tile the user picks a game, types a player ID
 * (an unknown one is refused by the game's validation), picks an amount and pays it with points.
 */
@RunWith(RobolectricTestRunner::class)
class GameTopUpTest : AppTest() {

    @Test
    fun diamondsAreBoughtWithPoints() {
        val user = BillsApp.startSignedIn()
        // Seeding 1,000 points is what makes the payment screen show "1.000"; after the 200-point
        // price it leaves the 800 asserted at the end.
        user.points = 1_000
        val bills = BillsRoutes.state(BillsApp.server.state())
        // Only this ID is known to the MLBB game, so "99999999" below is missing from the map and
        // must be answered with "tidak ditemukan".
        bills.games.getValue("MLBB").players["12345678"] = "DewiGamer"
        val games = BillsApp.fromHomeTile<LanmeRixActivity>(Teaser.VOUCHER_GAME, "Voucher Game")
        val grid = games.findViewById<RecyclerView>(R.id.rvLanmeRix)
        assertTrue(Screen.waitFor { grid.childCount == 2 })
        assertTrue(Screen.texts(games).toString(), Screen.texts(games).containsAll(listOf("Mobile Legends", "Free Fire")))
        grid.getChildAt(0).findViewById<View>(R.id.cvGame).performClick()
        val detail = BillsApp.next<Activity>(games)
        val amounts = detail.findViewById<RecyclerView>(R.id.denominationList)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { amounts != null && amounts.childCount == 2 })
        val playerId = detail.findViewById<EditText>(R.id.field1Input)

        playerId.setText("99999999")
        amounts.getChildAt(0).performClick()
        assertTrue(Screen.waitFor { Screen.texts(detail).any { "tidak ditemukan" in it } })
        // Dismissing the error dialog keeps it from covering the retry's clicks and the dialog
        // checks that follow.
        Screen.dialogs().forEach { it.dismiss() }

        playerId.setText("12345678")
        amounts.getChildAt(0).performClick()
        val payments = BillsApp.next<Activity>(detail)
        assertTrue(Screen.waitFor { Screen.composeTexts(payments).containsAll(listOf("86 Diamonds", "1.000")) })
        Screen.tap(payments, "Redeem Point")
        val confirmation = BillsApp.next<Activity>(payments)
        confirmation.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Screen.texts(confirmation).toString(), Screen.waitFor { Screen.texts(confirmation).contains("Pembelian berhasil") })
        assertEquals(1_000L - 200L, user.points)
        // single fails unless exactly one order is paid, so the refused attempt must not have left
        // a second paid order.
        assertTrue(bills.gameOrders.values.single { it.paidSeconds != 0L }.nickname == "DewiGamer")
    }
}

/*
 * Walks a points transfer through the UI against the shared test backend. A member holding 1500
 * points opens the Ezeepoint entry on home and goes to the transfer screen. Asking for 2000 is
 * refused; 600 is then sent to a second member by phone number and confirmed. Balances are read
 * straight off the backend users. The card detail's history list is then opened to check the
 * transfer row and its detail screen.
 */
package com.telvilor.main.loyalty

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.point.PointsTransfer2Acitivity
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, transfer of points: from home's Ezeepoint the member sends points to another member by
 * phone number; more than the balance is refused, a transfer moves the points on both sides and
 * shows in the card's history with its detail.
 */
@RunWith(RobolectricTestRunner::class)
class TransferPointsTest : AppTest() {

    @Test
    fun pointsGoToAnotherMemberByPhone() {
        // The home text below expects the balance written with a dot as thousands separator,
        // "1.500", so it depends on that formatting of 1500.
        val user = CardsApp.member("Joko", "081211110007", points = 1500)
        val friend = CardsApp.state.addUser("lia@example.com", "081299990001", "Lia", "rahasia2", "222222")
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "Ezeepoint 1.500" in Screen.composeTexts(home) })
        Screen.tap(home, "Ezeepoint 1.500")
        // The expected year comes from today's date, so the assertion holds in any year.
        assertTrue(Screen.composeTexts(home).toString(), Screen.composeTexts(home).any { "Berlaku sampai 31 Desember ${java.time.LocalDate.now().year}" in it })
        Screen.tap(home, "Transfer Poin")
        val transfer = CardsApp.open(home, PointsTransfer2Acitivity::class.java)

        transfer.findViewById<EditText>(ViewIds.editTextPhoneNumber).setText("081299990001")
        val amount = transfer.findViewById<EditText>(ViewIds.editTextAmount)
        amount.setText("2000")
        transfer.findViewById<android.view.View>(ViewIds.buttonTransfer).performClick()
        // 2000 is more than the 1500 held, so the error is set on the amount field and no
        // confirmation text appears.
        assertEquals("Poin tidak cukup", amount.error?.toString())

        amount.setText("600")
        transfer.findViewById<android.view.View>(ViewIds.buttonTransfer).performClick()
        assertTrue(Screen.texts(transfer).toString(), Screen.waitFor { Screen.texts(transfer).any { "Transfer ke Lia (081299990001)" in it } })
        Screen.press(transfer, "Transfer")
        assertTrue(Screen.texts(transfer).toString(), Screen.waitFor { "Transfer Berhasil" in Screen.texts(transfer) })
        // The sender has 1500 − 600 = 900 left, and the receiver's 600 is exactly the amount sent.
        assertEquals(900L, user.points)
        assertEquals(600L, friend.points)

        val detail = CardsApp.firstCardDetail(user)
        // The history is reached through the card detail's options menu item, clicked via the
        // Robolectric shadow since no real menu is shown.
        shadowOf(detail).clickMenuItem(R.id.action_trans_history)
        val history = CardsApp.open(detail, LoyaltyHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(ViewIds.historyList)
        assertTrue(Screen.waitFor { list.childCount > 0 })
        assertTrue(Screen.texts(list).toString(), "Ezeelink - Transfer Poin Ezeepoint" in Screen.texts(list))
        // The first row is the transfer just made, and clicking it must open
        // DetailLoyaltyTransactionActivity.
        list.getChildAt(0).performClick()
        val shown = CardsApp.open(history, DetailLoyaltyTransactionActivity::class.java)
        assertTrue(Screen.texts(shown).toString(), Screen.waitFor { "Transfer Poin" in Screen.texts(shown) })
    }
}

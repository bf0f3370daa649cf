/*
 * Checks that points sent by another member appear in the receiver's history for the current month
 * and open their detail. The backend is reset, both users are added directly, and the transfer
 * goes through LoyaltyRoutes. The receiver then signs in through the app before the Profile tab is
 * opened. Each activity is built by Robolectric from the intent that the previous screen started.
 */
package com.telvilor.main.loyalty

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.BackendServer
import backend.LoyaltyRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.loyalty.DetailLoyaltyTransactionActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Job 8, transaction history: points another member sent show in this month's history, opened
 * from the Profile tab; a tap shows the transaction.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTest() {

    @Test
    fun receivedPointsShowInTheMonthAndOpen() {
        val state = BackendServer.shared().state()
        state.reset()
        val sender = state.addUser("joko@example.com", "081211112222", "Joko", "rahasia1", "111111")
        val user = state.addUser("lia@example.com", "081233332222", "Lia", "rahasia2", "222222")
        // The sender needs at least the 200 points that are moved below, and the returned id is
        // what the detail screen must show.
        sender.points = 500
        val tranId = LoyaltyRoutes.state(state).transferPoints(sender, user, 200)
        PhoneVerificationTest.signIn("lia@example.com", "rahasia2")

        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutHistory).performClick()
        val history = Robolectric.buildActivity(HistoryV2Activity::class.java, Screen.started(home, HistoryV2Activity::class.java)).setup().get()
        // monthValue is 1-based and the list is 0-based, so for monthValue 3 the code takes index
        // 2, "Maret", followed by the year.
        val month = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September",
                "Oktober", "November", "Desember")[LocalDate.now().monthValue - 1] + " " + LocalDate.now().year
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).containsAll(listOf(month, "Terima Poin", "+200 Poin")) })

        // The transfer row is the first row in the first month group's nested list.
        val rows = history.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).findViewById<RecyclerView>(ViewIds.rvHistories)
        rows.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(DetailLoyaltyTransactionActivity::class.java,
                Screen.started(history, DetailLoyaltyTransactionActivity::class.java)).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf(tranId, "Terima Poin")) })
    }
}

package com.telvilor.main.loyalty

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.LoyaltyRoutes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.MainV2Activity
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
        val user = CardsApp.member("Lia", "081233332222")
        val sender = CardsApp.state.addUser("joko@example.com", "081211112222", "Joko", "rahasia1", "111111")
        sender.points = 500
        val tranId = LoyaltyRoutes.state(CardsApp.state).transferPoints(sender, user, 200)

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.navigation_profile
        assertTrue(Screen.waitFor { "Pengaturan" in Screen.texts(home) })
        home.findViewById<View>(R.id.layoutHistory).performClick()
        val history = Robolectric.buildActivity(HistoryV2Activity::class.java, Screen.started(home, HistoryV2Activity::class.java)).setup().get()
        val month = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September",
                "Oktober", "November", "Desember")[LocalDate.now().monthValue - 1] + " " + LocalDate.now().year
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).containsAll(listOf(month, "Terima Poin", "+200 Poin")) })

        val rows = history.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).findViewById<RecyclerView>(ViewIds.rvHistories)
        rows.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(DetailLoyaltyTransactionActivity::class.java,
                Screen.started(history, DetailLoyaltyTransactionActivity::class.java)).setup().get()
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf(tranId, "Terima Poin")) })
    }
}

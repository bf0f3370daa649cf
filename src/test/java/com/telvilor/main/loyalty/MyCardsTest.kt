package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.loyalty.card.fragment.MyCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 1, loyalty cards: from home's profile tab the user opens My E-Card, sees the card the
 * backend holds, and taps it for its detail with the points balance, whose tab lists the points
 * and when they lapse.
 */
@RunWith(RobolectricTestRunner::class)
class MyCardsTest : AppTest() {

    @Test
    fun myCardListOpensTheCardWithItsPoints() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("dewi@example.com", "081233334444", "Dewi", "rahasia1", "123456")
        user.points = 1500
        UserManager.saveToken(state.startSession(user))
        UserManager.setLoggedIn(true)

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(home).contains("My E-Card") })
        home.findViewById<View>(R.id.layoutMyECard).performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val cardsIntent = app.nextStartedActivity
        assertEquals(MyCardActivity::class.java.name, cardsIntent.component?.className)
        val cards = Robolectric.buildActivity(MyCardActivity::class.java, cardsIntent).setup().get()
        val number = user.cards[0].number.chunked(4).joinToString(" ")
        assertTrue(Screen.waitFor { Screen.texts(cards).contains(number) })

        cards.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).findViewById<View>(ViewIds.cardContainerView).performClick()
        val detailIntent = app.nextStartedActivity
        assertEquals(MyCardDetailActivity2::class.java.name, detailIntent.component?.className)
        val detail = Robolectric.buildActivity(MyCardDetailActivity2::class.java, detailIntent).setup().get()
        assertTrue(Screen.waitFor { Screen.texts(detail).any { it.startsWith("Points") } })
        println("card detail: ${Screen.texts(detail)}")
        assertTrue(Screen.texts(detail).toString(), Screen.texts(detail).any { it.startsWith("Points") && "1.500" in it })

        // The points tab: the card's point programs, each with the points that lapse and when.
        detail.findViewById<View>(ViewIds.pointsText).performClick()
        val lapse = "1.500 poin akan kedaluwarsa pada tanggal 31 Desember ${java.time.LocalDate.now().year}"
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf("1.500 Ezeepoint", lapse)) })
    }
}

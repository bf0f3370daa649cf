package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.view.View
import app.di3.ViewIds
import com.telvilor.main.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, loyalty cards: from home's profile tab the user opens My E-Card, sees the card the
 * backend holds, and taps it for its detail with the points balance, whose tab lists the points
 * and when they lapse.
 */
@RunWith(RobolectricTestRunner::class)
class MyCardsTest : AppTest() {

    @Test
    fun myCardListOpensTheCardWithItsPoints() {
        val user = CardsApp.member("Dewi", "081233334444", points = 1500)
        val detail = CardsApp.firstCardDetail(user)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).any { it.startsWith("Points") && "1.500" in it } })

        // The points tab: the card's point programs, each with the points that lapse and when.
        detail.findViewById<View>(ViewIds.pointsText).performClick()
        val lapse = "1.500 poin akan kedaluwarsa pada tanggal 31 Desember ${java.time.LocalDate.now().year}"
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf("1.500 Ezeepoint", lapse)) })
    }
}

/*
 * Exercises the two card-choice screens by building them straight from intents, with one signed-in
 * member whose single card comes from the test backend. ChooseCardActivity takes a minimum point
 * value. On a tap it returns RESULT_OK with the chosen card as a TorsaVel extra.
 * ChooseCardBonusActivity takes a CheckBonusAvailability, claims the bonus for the tapped card and
 * shows the points added.
 */
package com.telvilor.main.loyalty

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.loyalty.card.activity.ChooseCardActivity
import com.telvilor.main.loyalty.card.activity.ChooseCardBonusActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.reward.CheckBonusAvailability
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Choosing a card (nothing in the app starts these screens; they open by their intents): the
 * choice lists the member's cards from the backend and hands back the one picked when its points
 * cover the minimum; the bonus choice claims the daily bonus onto the card picked and shows the
 * points issued.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCardTest : AppTest() {

    @Test
    fun aCardWhosePointsCoverTheMinimumIsHandedBack() {
        // The card holds exactly the 500 points required, so a balance equal to the minimum must
        // count as covering it.
        val user = CardsApp.member("Sari", "081233334444", points = 500)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseCardActivity::class.java)
                .putExtra(ChooseCardActivity.MIN_POINT_KEY, 500L)
        val choose = Robolectric.buildActivity(ChooseCardActivity::class.java, intent).setup().get()
        val list = choose.findViewById<RecyclerView>(ViewIds.historyList)
        // One row is expected because the member has one card; 500 on screen shows the balance
        // loaded before the tap.
        assertTrue(Screen.texts(choose).toString(), Screen.waitFor { list.childCount == 1 && "500" in Screen.texts(choose) })
        list.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(choose).resultCode)
        val card = shadowOf(choose).resultIntent.getSerializableExtra(ChooseCardActivity.TORSAVEL_KEY) as TorsaVel
        assertEquals(user.cards[0].number, card.cardNumber)
    }

    @Test
    fun theDailyBonusClaimedOntoTheChosenCardShowsThePointsIssued() {
        val user = CardsApp.member("Sari", "081233334444", points = 100)
        val bonus = CheckBonusAvailability().apply { id = 1 }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseCardBonusActivity::class.java)
                .putExtra("ChooseCardBonusActivity.checkbonus", bonus)
        val choose = Robolectric.buildActivity(ChooseCardBonusActivity::class.java, intent).setup().get()
        val list = choose.findViewById<RecyclerView>(ViewIds.historyList)
        assertTrue(Screen.waitFor { list.childCount == 1 })
        list.getChildAt(0).performClick()
        // The claim issues 10 points: 100 at the start plus 10 gives the 110 the backend holds
        // afterwards.
        assertTrue(Screen.texts(choose).toString(), Screen.waitFor { "10 " in Screen.texts(choose) })
        assertEquals(110L, user.points)
        // Pressing OK on the result closes the screen, which must leave RESULT_OK behind.
        Screen.press(choose, "OK")
        assertTrue(choose.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(choose).resultCode)
    }
}

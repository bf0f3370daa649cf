/*
 * Walks from home through the all-brands list to a brand page, creates a free eCard with a chosen
 * PIN, and checks the new card on the backend user. The outlet gets a freeProgramId and is added
 * to HomeState's featured outlets before home is built, so home lists brands and offers "Lihat
 * Semua". Each next screen is opened with CardsApp.open after the click that starts it, and the
 * join button is awaited until it is shown before it is clicked.
 */
package com.telvilor.main.loyalty

import android.view.View
import app.di3.ViewIds
import backend.HomeState
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.loyalty.card.activity.SuccessAddCardJoinMembershipActivity
import com.telvilor.main.outlet.activities.AllBrandActivity
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, join a membership: on a brand's page with a free eCard the member joins with a new card
 * PIN and gets the brand's card.
 */
@RunWith(RobolectricTestRunner::class)
class JoinMembershipTest : AppTest() {

    @Test
    fun aBrandsFreeECardIsCreatedWithItsPin() {
        val user = CardsApp.member("Sinta", "081211110013")
        val kopi = OutletRoutes.state(CardsApp.state).addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        kopi.freeProgramId = 501L
        CardsApp.state.part(HomeState::class.java) { HomeState() }.featuredOutlets.add(OutletRoutes.outlet(kopi, false))
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { Screen.frame(home); "Lihat Semua" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua")
        val all = CardsApp.open(home, AllBrandActivity::class.java)
        Screen.press(all, "Kopi Senja")
        val brand = CardsApp.open(all, BrandDetailPageActivity::class.java)
        assertTrue(Screen.waitFor { brand.findViewById<View>(ViewIds.buttonJoin).isShown })
        brand.findViewById<View>(ViewIds.buttonJoin).performClick()

        val join = CardsApp.open(brand, CreateFreeECardActivity::class.java)
        // Both PIN fields get the same value. The checks below read index 1 of user.cards and
        // expect the new card to carry this PIN and to show its number on the success screen.
        join.findViewById<PinEntryView>(ViewIds.pinEntryPin).setText("112233")
        join.findViewById<PinEntryView>(ViewIds.pinEntryConfirmPin).setText("112233")
        join.findViewById<View>(ViewIds.buttonCreateECard).performClick()
        val success = CardsApp.open(join, SuccessAddCardJoinMembershipActivity::class.java)
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: ${user.cards[1].number}" in Screen.texts(success))
        assertEquals("112233", user.cards[1].pin)
    }
}

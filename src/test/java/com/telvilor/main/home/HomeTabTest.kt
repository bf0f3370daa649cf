/*
 * Seeds the shared backend with a user holding 250 points, a daily bonus of 15, one feature tile
 * and one hot promo, signs in through the sign-in screen, then checks the home tab end to end. The
 * assertions follow the order the home produces its content: the Compose texts of points, tile and
 * promo, then the bonus dialog, the claim result, the reloaded points and finally a wallet balance
 * picked up by re-selecting the home tab. Each expected text is derived from a seeded number, so
 * changing a seed means changing its expected string.
 */
package com.telvilor.main.home

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import app.di3.ViewIds
import app.dialog4.BonusCasinoDialog
import app.dialog4.DailyPointClaimDialog
import backend.BackendServer
import backend.HomeState
import com.google.gson.JsonObject
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.model.Teaser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 6: the home tab of a signed-in user shows the points, the feature tiles and the promos the
 * backend holds, and offers the daily bonus; claiming it adds the day's points.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest : AppTest() {

    @Test
    fun homeTabShowsPointsTilesPromosAndTheDailyBonus() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("rina@example.com", "081234567890", "Rina Wulandari", "rahasia1", "123456")
        // 250 becomes the "Ezeepoint 250" text; after the 15-point claim below it must read 265.
        user.points = 250
        val home = state.part(HomeState::class.java) { HomeState() }
        home.dailyBonusPoints = 15
        home.addFeature(Teaser.EZEEPASAR, "Ezeepasar", "", false)
        // The promo's name and program name are the two texts expected on the home tab; its id is
        // not asserted.
        home.hotPromo += JsonObject().apply {
            addProperty("mevoucher_id", 7); addProperty("mevoucher_name", "Kopi Susu 50%"); addProperty("mprogram_name", "Kopi Kita")
        }

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })

        val main = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The message argument lists the Compose texts when the wait fails, showing what the home
        // displayed instead.
        assertTrue(Screen.composeTexts(main).toString(), Screen.waitFor {
            Screen.composeTexts(main).containsAll(listOf("Ezeepoint 250", "Ezeepasar", "hot promo", "Kopi Susu 50%", "Kopi Kita"))
        })

        assertTrue(Screen.waitFor { Screen.dialogs().any { it is BonusCasinoDialog } })
        // Claiming from the bonus dialog is what opens the claim-result dialog checked next.
        Screen.dialogs().first { it is BonusCasinoDialog }.findViewById<Button>(ViewIds.buttonClaimPoint).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is DailyPointClaimDialog } })
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).any { "ditambahkan sebesar 15 point" in it })
        // 250 seeded plus the 15-point daily bonus gives 265, checked on the backend's own user
        // object.
        assertEquals(265, user.points)
        Screen.press(main, "Tutup")
        // The points reload after a short delay (HomeViewModel.fetchEzeepoints).
        assertTrue(Screen.composeTexts(main).toString(), Screen.waitFor {
            // Each poll advances the main looper's clock by 100 ms so the delayed reload can run;
            // without advancing it the delayed work would not fire and the text would stay at 250.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); "Ezeepoint 265" in Screen.composeTexts(main)
        })
        // A tap on the home tab already shown posts the home's refresh: the balance topped up meanwhile shows.
        backend.WalletRoutes.state(state).topUp(user, 50_000, "BCA")
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = com.telvilor.main.R.id.navigation_home
        // Steps of 16 ms keep advancing the clock until the refreshed balance shows.
        assertTrue(Screen.composeTexts(main).toString(), Screen.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); "Saldo 50000" in Screen.composeTexts(main) })
    }
}

/*
 * Walks a logged-out user through the home screen's sign-in prompts: My dranoTo asks and is
 * dismissed, Profile asks again without switching tabs, and accepting starts sign-in for a result.
 * The test builds the sign-in activity from that intent, hands its result back to the home and
 * resumes the home controller, replaying what the system would do when sign-in finishes. It then
 * checks that the home has moved to the Profile tab, offers the daily bonus exactly once and adds
 * its 15 points.
 */
package com.telvilor.main.home

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import app.di3.ViewIds
import app.dialog4.BonusCasinoDialog
import backend.BackendServer
import backend.HomeState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 6: a logged-out user taps the My dranoTo tab and is asked to sign in (not now), taps the
 * Profile tab, is asked again, signs in and lands on the Profile tab; the day's bonus is offered
 * once and claimed.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTabLoginTest : AppTest() {

    @Test
    fun loggedOutProfileTabAsksToSignInThenShowsTheProfile() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("rina@example.com", "081234567890", "Rina Wulandari", "rahasia1", "123456")
        state.part(HomeState::class.java) { HomeState() }.dailyBonusPoints = 15

        // The controller is kept so the home can be paused and resumed around the sign-in.
        val controller = Robolectric.buildActivity(MainV2Activity::class.java).setup()
        val home = controller.get()
        val tabs = home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        assertTrue(Screen.waitFor { Screen.texts(home).any { "untuk melihat dranoTo yang kamu miliki" in it } })
        Screen.press(home, "Lain Kali")
        home.findViewById<View>(R.id.navigation_profile).performClick()
        assertTrue(Screen.texts(home).toString() + Screen.dialogs(), Screen.waitFor { Screen.texts(home).any { "Silahkan masuk terlebih dahulu" in it } })
        // Asking to sign in leaves the selected tab on home; only after sign-in does it move to
        // Profile.
        assertEquals(R.id.navigation_home, tabs.selectedItemId)
        Screen.press(home, "Masuk")

        // The result request carries the intent, so the result can be delivered back with that
        // same intent further down.
        val asked = shadowOf(home).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, asked.intent.component?.className)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, asked.intent).setup().get()
        // Pausing the home mirrors it going behind the sign-in screen; the resume below then runs
        // the home's return path.
        controller.pause()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        // The sign-in button is pressed by its shown label through Screen.press rather than by
        // performClick.
        Screen.press(signIn, signIn.findViewById<android.widget.Button>(ViewIds.signInButton).text.toString())
        // Sign-in must both finish itself and record the login before its result code and intent
        // are read.
        assertTrue(Screen.waitFor { signIn.isFinishing && UserManager.isLoggedIn() })

        // Home comes back in front: handed the sign-in's result, resumed.
        shadowOf(home).receiveResult(asked.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        controller.resume()
        // Advances the main looper by 100 ms so work posted on resume runs before the profile is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { "Rina Wulandari" in Screen.texts(home) })
        assertEquals(R.id.navigation_profile, tabs.selectedItemId)
        // The home offers the signed-in user the day's bonus, once; claiming it adds the day's points.
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is BonusCasinoDialog } })
        // Letting pending work settle before counting shows that no second bonus dialog is opened
        // later.
        Screen.quiet()
        assertEquals(1, Screen.dialogs().count { it is BonusCasinoDialog })
        Screen.dialogs().first { it is BonusCasinoDialog }.findViewById<Button>(ViewIds.buttonClaimPoint).performClick()
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { Screen.texts(home).any { "ditambahkan sebesar 15 point" in it } })
        // No points were set on this user, so the single 15-point claim must give exactly 15.
        assertEquals(15L, user.points)
    }
}

/*
 * Checks that a 401 from the backend logs the user out: after signing in and showing the Profile
 * tab, the test ends the session on the server, opens the profile page so its request is refused,
 * and expects a force-logout dialog with the login flag cleared. Closing that dialog starts the
 * home again, which the test builds from the started intent and finds logged out. Each activity
 * controller is paused and stopped before the next screen is built, so one screen at a time is in
 * front.
 */
package com.telvilor.main.home

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import app.di3.ViewIds
import app.dialog4.ForceLogoutDialog
import backend.BackendServer
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.profile.activities.ProfileActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 8: the server ends a signed-in user's session; the next call, from the profile page opened
 * from home, is answered 401, the app logs the user out and returns to a logged-out home.
 */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest : AppTest() {

    @Test
    fun unauthorizedAnswerLogsOutAndHomeAsksToSignIn() {
        val state = BackendServer.shared().state()
        state.reset()
        state.addUser("rina@example.com", "081234567890", "Rina Wulandari", "rahasia1", "123456")

        val signInController = Robolectric.buildActivity(SignInActivity::class.java).setup()
        val signIn = signInController.get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })
        // Stopping sign-in before the home is built leaves the home as the only resumed screen.
        signInController.pause().stop()

        val homeController = Robolectric.buildActivity(MainV2Activity::class.java).setup()
        val home = homeController.get()
        home.findViewById<View>(R.id.navigation_profile).performClick()
        assertTrue(Screen.waitFor { "Rina Wulandari" in Screen.texts(home) })

        // Home's own requests (the push token among them) are answered first, so the profile's is the one refused.
        Screen.quiet()
        // The token is ended only now, after the home has loaded the profile with it, so the next
        // request made with it is the one answered 401.
        state.endSession(UserManager.getToken())
        home.findViewById<View>(R.id.layoutProfileDetail).performClick()
        // The intent the home started for the profile page is taken here, and the page is built
        // from it only after the home is stopped.
        val next = Screen.started(home, ProfileActivity::class.java)
        homeController.pause().stop()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, next).setup().get()
        assertTrue(Screen.texts(profile).toString(), Screen.waitFor { Screen.dialogs().any { it is ForceLogoutDialog } })
        // The login flag is already cleared when the dialog shows, before the user closes it.
        assertFalse(UserManager.isLoggedIn())

        // Filtering on ownerActivity picks the dialog shown by the profile page among any others
        // Screen.dialogs returns.
        Screen.dialogs().first { it is ForceLogoutDialog && it.ownerActivity === profile }.findViewById<Button>(ViewIds.closeButton).performClick()
        // The home built from the intent the profile started on close must show the sign-in prompt
        // when Profile is tapped.
        val loggedOut = Robolectric.buildActivity(MainV2Activity::class.java, Screen.started(profile, MainV2Activity::class.java)).setup().get()
        loggedOut.findViewById<View>(R.id.navigation_profile).performClick()
        assertTrue(Screen.waitFor { Screen.texts(loggedOut).any { "Silahkan masuk terlebih dahulu" in it } })
    }
}

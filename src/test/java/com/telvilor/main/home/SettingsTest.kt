/*
 * Signs in through the sign-in screen, opens settings from the Profile tab and drives the
 * change-password screen through two refusals and a success before signing out. Each screen is
 * built from the previous one's next started intent by the start helper, so a screen that started
 * some other activity first would break the chain. The final checks cover both sides of logout:
 * the app forgets its login and token, and the backend no longer maps the token captured earlier
 * to a user.
 */
package com.telvilor.main.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.catalog.UserManager
import backend.BackendServer
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.SettingActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 7: a user signed in through the app opens the Profile tab of the home screen, then the
 * settings; a wrong old password is refused, the password is changed, and the user signs out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    @Test
    fun changePasswordThenLogoutFromTheProfileTab() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("budi@example.com", "081200000001", "Budi Santoso", "lama1234", "123456")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<TextView>(R.id.emailInput).text = "budi@example.com"
        signIn.findViewById<TextView>(R.id.passwordInput).text = "lama1234"
        signIn.findViewById<Button>(R.id.signInButton).performClick()
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_profile).performClick()
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { "Budi Santoso" in Screen.texts(home) })
        // The token is kept now because logout clears it, and the last check needs it to confirm
        // the backend dropped the session.
        val token = UserManager.getToken()

        home.findViewById<View>(R.id.layoutSetting).performClick()
        // The cast to SettingActivity fails at once if the profile's settings entry starts any
        // other screen.
        val settings = start(shadowOf(home).nextStartedActivity) as SettingActivity
        settings.findViewById<TextView>(R.id.textViewChangePassword).performClick()
        val change = start(shadowOf(settings).nextStartedActivity)
        // First attempt: a wrong old password with a matching new password and retype, so only the
        // old password can cause the refusal.
        change.findViewById<TextView>(R.id.oldPasswordInput).text = "salah000"
        change.findViewById<TextView>(R.id.newPasswordInput).text = "baru5678"
        change.findViewById<TextView>(R.id.retypePasswordInput).text = "baru5678"
        change.findViewById<Button>(R.id.confirmButton).performClick()
        assertTrue(Screen.waitFor { "Password lama salah" in Screen.texts(change).joinToString() })
        Screen.press(change, "tutup")
        // A condition that is never true, used only to let time pass after closing the dialog; the
        // false it returns is ignored.
        Screen.waitFor(500) { false }

        // A retype that differs only in letter case is refused.
        change.findViewById<TextView>(R.id.oldPasswordInput).text = "lama1234"
        // newPasswordInput still holds the first attempt's value; only the old password and the
        // retype are set here.
        change.findViewById<TextView>(R.id.retypePasswordInput).text = "Baru5678"
        change.findViewById<Button>(R.id.confirmButton).performClick()
        // The mismatch shows as the retype field's error rather than in a dialog.
        assertTrue(Screen.waitFor { change.findViewById<TextView>(R.id.retypePasswordInput).error?.toString() == "Password tidak sama" })
        change.findViewById<TextView>(R.id.retypePasswordInput).text = "baru5678"
        change.findViewById<Button>(R.id.confirmButton).performClick()
        assertTrue(Screen.waitFor { "Ganti Password berhasil" in Screen.texts(change) })
        // The backend user's stored password shows the change reached the server.
        assertEquals("baru5678", user.password)

        settings.findViewById<TextView>(R.id.textViewSignOut).performClick()
        // Signing out asks for confirmation, answered with the "ya" button.
        Screen.press(settings, "ya")
        Screen.waitFor(500) { false }
        // peekNextStartedActivity reads without consuming, so the wait can poll it repeatedly
        // until the home is started.
        assertTrue(Screen.waitFor { shadowOf(settings).peekNextStartedActivity()?.component?.className == MainV2Activity::class.java.name })
        assertFalse(UserManager.isLoggedIn())
        assertNull(UserManager.getToken())
        // The old token no longer maps to a user, so the session was ended on the server as well.
        assertNull(state.userForToken(token))
    }

    /**
     * Builds the activity an explicit intent names, passing the intent along; a null component
     * fails at !!.
     */
    private fun start(intent: Intent): Activity =
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

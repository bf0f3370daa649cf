package com.telvilor.main.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.catalog.UserManager
import backend.BackendServer
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.SettingActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: a signed-in user changes the password in the settings, then signs out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun changePasswordThenLogout() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("budi@example.com", "081200000001", "Budi", "lama1234", "123456")
        signIn("budi@example.com", "lama1234")
        val token = UserManager.getToken()

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<TextView>(R.id.textViewChangePassword).performClick()
        val change = start(shadowOf(settings).nextStartedActivity)
        change.findViewById<TextView>(R.id.oldPasswordInput).text = "salah000"
        change.findViewById<TextView>(R.id.newPasswordInput).text = "baru5678"
        change.findViewById<TextView>(R.id.retypePasswordInput).text = "baru5678"
        change.findViewById<Button>(R.id.confirmButton).performClick()
        assertTrue(Screen.waitFor { "Password lama salah" in Screen.texts(change).joinToString() })
        tapInDialog("tutup")

        change.findViewById<TextView>(R.id.oldPasswordInput).text = "lama1234"
        change.findViewById<Button>(R.id.confirmButton).performClick()
        assertTrue(Screen.waitFor { "Ganti Password berhasil" in Screen.texts(change) })
        assertEquals("baru5678", user.password)

        settings.findViewById<TextView>(R.id.textViewSignOut).performClick()
        tapInDialog("ya")
        assertTrue(Screen.waitFor { shadowOf(settings).peekNextStartedActivity()?.component?.className == MainV2Activity::class.java.name })
        assertFalse(UserManager.isLoggedIn())
        assertNull(UserManager.getToken())
        assertNull(state.userForToken(token))
    }

    private fun signIn(email: String, password: String) {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<TextView>(R.id.emailInput).text = email
        signIn.findViewById<TextView>(R.id.passwordInput).text = password
        signIn.findViewById<Button>(R.id.signInButton).performClick()
        assertTrue(Screen.texts(signIn).toString(), Screen.waitFor { UserManager.isLoggedIn() })
    }

    private fun start(intent: Intent): Activity =
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun tapInDialog(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        Screen.dialogs().reversed().firstNotNullOf { find(it.window!!.decorView) }.performClick()
        Screen.waitFor(500) { false }
    }
}

/*
 * Checks the forgot-password screen reached from sign-in: an unregistered email is answered with
 * an error, a registered one with a confirmation, and the backend records only the second request.
 */
package com.telvilor.main.home

import com.telvilor.main.AppTest
import android.widget.Button
import backend.BackendServer
import backend.HomeState
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 5: from the sign-in screen a user asks for a password reset by email and reads the answer. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest : AppTest() {

    @Test
    fun resetLinkIsSentToARegisteredEmail() {
        val state = BackendServer.shared().state()
        state.reset()
        state.addUser("rina@example.com", "081234567890", "Rina", "rahasia1", "123456")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<Button>(R.id.forgotPasswordButton).performClick()
        // The forgot-password screen is built from the class named by the intent sign-in started,
        // so the test does not name that screen's class itself.
        val forgot = Robolectric.buildActivity(Class.forName(shadowOf(signIn).nextStartedActivity.component!!.className)
                as Class<android.app.Activity>).setup().get()

        Screen.type(forgot, "Email", "nobody@example.com")
        Screen.tap(forgot, "Submit")
        // The unregistered address is refused in the screen's Compose texts before the registered
        // one is tried.
        assertTrue(Screen.waitFor { "Email tidak terdaftar" in Screen.composeTexts(forgot).joinToString() })

        Screen.type(forgot, "Email", "rina@example.com")
        Screen.tap(forgot, "Submit")
        assertTrue(Screen.waitFor { Screen.composeTexts(forgot).any { it.startsWith("Please check your email") } })
        // Exactly one entry shows the unregistered address tried first added no reset to the
        // backend.
        assertEquals(listOf("rina@example.com"), state.part(HomeState::class.java) { HomeState() }.passwordResetsSent)
    }
}

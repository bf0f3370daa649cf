/*
 * Drives the sign-in screen under Robolectric against the shared in-process backend, which is
 * reset and then seeded with one user before the screen is built. The sign-in button is clicked
 * three times in order. First with no password, where the password field's error must be the
 * empty-password string. Then with a wrong password, where some visible text must carry the
 * server's message. Last with the right one, where the screen must finish with the user logged in
 * and the stored profile and token must match the seeded backend user.
 */
package com.telvilor.main.start

import com.telvilor.main.AppTest
import android.app.Activity
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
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

/** Job 3: a user signs in with email and password; an empty password is flagged on its field, a wrong one shows the server's message. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {

    @Test
    fun wrongPasswordIsRefusedThenTheRightOneSignsIn() {
        val state = BackendServer.shared().state()
        // Resetting first keeps users seeded by other tests in the shared backend from affecting
        // this one.
        state.reset()
        state.addUser("rina@example.com", "081234567890", "Rina", "rahasia1", "123456")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertEquals(signIn.getString(R.string.sign_in_error_empty_password), signIn.findViewById<EditText>(ViewIds.passwordInput).error)

        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("salah99")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        // The wrong password goes to the backend, so its reply arrives later; waitFor polls until
        // a visible text holds the message.
        assertTrue(Screen.waitFor { Screen.texts(signIn).any { "password salah" in it } })

        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { signIn.isFinishing && UserManager.isLoggedIn() })
        assertEquals(101, shadowOf(signIn).resultCode)
        assertEquals("Rina", UserManager.getProfile()?.fullName)
        // Maps the token that UserManager saved back through the backend's sessions, proving the
        // sign-in opened a session for the seeded user.
        assertEquals(state.findUser("rina@example.com"), state.userForToken(UserManager.getToken()))
    }
}

package com.telvilor.main.core

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.profile.activities.ProfileActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Data binding at run time: after signing in, the home pager builds its three tabs (their layouts
 * inflated through DataBindingUtil and the app's binder mapper) and the Profile tab shows the
 * signed-in user's name through its binding, as does the profile detail it opens.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTabBindingTest : AppTest() {

    @Test
    fun profileTabShowsTheSignedInUser() {
        val state = BackendServer.shared().state()
        state.reset()
        state.addUser("rina@example.com", "081234567890", "Rina Wulandari", "rahasia1", "123456")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })

        ActivityScenario.launch(MainV2Activity::class.java).use { scenario ->
            scenario.onActivity { home ->
                home.findViewById<View>(R.id.navigation_profile).performClick()
                assertTrue(Screen.texts(home).toString(), Screen.waitFor { "Rina Wulandari" in Screen.texts(home) })

                home.findViewById<View>(R.id.layoutProfileDetail).performClick()
                val next = shadowOf(home).nextStartedActivity
                val detail = Robolectric.buildActivity(ProfileActivity::class.java, next).setup().get()
                assertTrue(Screen.texts(detail).toString(), Screen.waitFor { "Rina Wulandari" in Screen.texts(detail) })
            }
        }
    }
}

package com.telvilor.main.loyalty

import android.view.View
import app.di3.ViewIds
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.profile.activities.ProfileActivity
import com.telvilor.main.profile.activities.ProfileEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, edit profile: from the profile the user edits it, picks a city from the server's list,
 * then a village from that city's list.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest : AppTest() {

    @Test
    fun aCityAndThenOneOfItsVillagesArePicked() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        state.addUser("tini@example.com", "081299990000", "Tini", "rahasia1", "123456")
        PhoneVerificationTest.signIn("tini@example.com", "rahasia1")

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = R.id.navigation_profile
        assertTrue(Screen.waitFor { "Pengaturan" in Screen.texts(home) })
        home.findViewById<View>(R.id.layoutProfileDetail).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Screen.started(home, ProfileActivity::class.java)).setup().get()
        shadowOf(profile).clickMenuItem(R.id.action_edit)
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java, Screen.started(profile, ProfileEditActivity::class.java)).setup().get()

        edit.findViewById<View>(R.id.cityInput).performClick()
        Screen.press(edit, "Bandung")
        assertEquals("Bandung", edit.findViewById<TextInputEditText>(R.id.cityInput).text.toString())
        edit.findViewById<View>(R.id.villageInput).performClick()
        Screen.press(edit, "Coblong")
        assertEquals("Coblong", edit.findViewById<TextInputEditText>(R.id.villageInput).text.toString())
    }
}

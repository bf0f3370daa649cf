/*
 * Drives a signed-in user from the home screen's Profile tab into settings, then through the
 * feedback screen and into About, all in one test, after resetting and seeding the shared backend
 * state. Robolectric records the activities a screen starts without launching them, so each next
 * screen is built by hand from the intent the previous one started, through the start helper. The
 * customer service phone set on HomeState is the number the SMS intent must target, so the seeded
 * phone and the expected URI part change together.
 */
package com.telvilor.main.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.AboutV2Activity
import com.telvilor.main.activities.settings.SendFeedBackActivity
import com.telvilor.main.activities.settings.SettingActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 7: from the Profile tab's settings a signed-in user sends feedback by SMS to the customer
 * service number the backend gives (an empty message is refused), then opens About.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackAndAboutTest : AppTest() {

    @Test
    fun feedbackBySmsGoesToTheCustomerServiceNumberAndAboutShowsTheVersion() {
        val state = BackendServer.shared().state()
        // Clears whatever earlier tests left in the shared backend, so the user and phone seeded
        // next are the only data the screens can load.
        state.reset()
        state.part(HomeState::class.java) { HomeState() }.customerServicePhone = "+6281122223333"
        state.addUser("rina@example.com", "081234567890", "Rina Wulandari", "rahasia1", "123456")

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        // The home screen is built only after login is recorded, so it loads as a signed-in user.
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_profile).performClick()
        Screen.press(home, "Pengaturan")
        val settings = start(Screen.started(home, SettingActivity::class.java))

        settings.findViewById<View>(ViewIds.textViewSendFeedback).performClick()
        Screen.press(settings, "SMS")
        val feedback = start(Screen.started(settings, SendFeedBackActivity::class.java))
        // The first submit is made with the field still empty, so the refusal shows as the
        // EditText's error and no SMS is started.
        feedback.findViewById<Button>(ViewIds.submitButton).performClick()
        assertEquals("Pesan tidak boleh kosong", feedback.findViewById<EditText>(ViewIds.feedbackInput).error?.toString())
        feedback.findViewById<EditText>(ViewIds.feedbackInput).setText("Poin belum masuk")
        feedback.findViewById<Button>(ViewIds.submitButton).performClick()
        // The confirmation dialog must appear before any SMS intent; pressing ok next is what the
        // started-activity check below depends on.
        assertTrue(Screen.waitFor { Screen.texts(feedback).any { it.startsWith("Fungsi ini akan mengirim sms") } })
        Screen.press(feedback, "ok")
        // The SMS intent's data is an sms-style URI whose scheme-specific part is the phone
        // number, and its body is "HELP " followed by the typed message, so "Poin belum masuk"
        // becomes "HELP Poin belum masuk".
        val sms = shadowOf(feedback).nextStartedActivity
        assertEquals("+6281122223333", sms.data!!.schemeSpecificPart)
        assertEquals("HELP Poin belum masuk", sms.getStringExtra("sms_body"))

        // The settings screen built earlier is still usable, so About is opened from it without
        // going back through home.
        settings.findViewById<View>(ViewIds.textViewAbout).performClick()
        val about = start(Screen.started(settings, AboutV2Activity::class.java))
        assertEquals("3.10.8", about.findViewById<TextView>(ViewIds.versionText).text.toString())
        Screen.press(about, "Play Store")
        // The Play Store button starts an intent whose data is the app's store page, read here
        // without launching it.
        assertEquals("https://play.google.com/store/apps/details?id=com.telvilor.main", shadowOf(about).nextStartedActivity.data.toString())
    }

    /**
     * Loads the class the intent's component names and builds and sets up that activity with the
     * intent itself; the intent must be explicit, since a null component fails at !!, and the cast
     * to Activity is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

/*
 * Exercises the splash screen's start-up decisions against the shared backend. The backend is
 * reset before each test, so releases and users seeded by one test do not leak into the next. Each
 * test seeds the backend, builds the splash with Robolectric and polls with Screen.waitFor for the
 * outcome. The outcome is an update dialog for a newer release, a location prompt and then the
 * main screen when nothing is newer, or an activity chosen by a launcher shortcut. Location
 * permissions are granted on the application's shadow, and only then is the permission callback
 * called.
 */
package com.telvilor.main.start

import com.telvilor.main.AppTest
import android.Manifest
import android.app.Application
import android.content.pm.ShortcutManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.di3.ViewIds
import app.dialog4.MessageDialog
import app.dialog4.UpdateDialog
import backend.BackendServer
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.dranoto.activities.ListDranoToDealsActivity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: the splash asks the backend for the app version and profiling and acts on the answer. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest : AppTest() {

    private val backend = BackendServer.shared()

    @Before
    fun reset() {
        // Runs before every test because the backend instance is shared for the whole run.
        backend.state().reset()
    }


    @Test
    fun newerUrgentVersionShowsTheUpdateDialog() {
        // The third argument is true here and false in the non-urgent test; the dialog's title
        // must carry the release's version name.
        backend.state().addAppRelease(221, "3.10.9", true, "Perbaikan")
        Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup()

        assertTrue(Screen.waitFor { Screen.dialogs().any { it is UpdateDialog } })
        val dialog = Screen.dialogs().first { it is UpdateDialog }
        assertEquals("Update Aplikasi v3.10.9", dialog.findViewById<TextView>(ViewIds.textTitle).text.toString())
    }

    /** A newer version that is not urgent offers its Update button, which opens the store page. */
    @Test
    fun updateButtonOpensTheStore() {
        backend.state().addAppRelease(221, "3.10.9", false, "Perbaikan")
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        Screen.shown<UpdateDialog>()
        Screen.press(splash, "Update")
        // The store intent is the next activity the splash started; its data string must be the
        // app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.telvilor.main", shadowOf(splash).nextStartedActivity?.dataString)
    }

    @Test
    fun upToDateAppAsksForLocationThenOpensHome() {
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        // With no newer release seeded, the splash first shows a message dialog, the location
        // request, before it moves on.
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is MessageDialog } })

        // Granting on the application's shadow first lets later permission checks pass; the
        // callback is then called by hand with request code 0 and a result of 0, which is
        // PERMISSION_GRANTED, as the system would after the user accepts.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        splash.onRequestPermissionsResult(0, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))

        assertTrue(Screen.waitFor { shadowOf(splash).nextStartedActivity?.component?.className == MainV2Activity::class.java.name })
    }

    /** A signed-in start publishes the launcher shortcuts; the Hot Promo shortcut replays the start and opens the hot deals. */
    @Test
    fun hotPromoShortcutOpensTheHotDeals() {
        // Signing in first makes the later splash start a signed-in one, which is the case that
        // publishes the shortcuts.
        backend.state().addUser("rina@example.com", "081234567890", "Rina", "rahasia1", "123456")
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { signIn.isFinishing })

        val app = ApplicationProvider.getApplicationContext<Application>()
        // Permissions are granted before this splash starts, so it can reach the main screen
        // without the callback being called by hand as in the earlier test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { shadowOf(splash).nextStartedActivity?.component?.className == MainV2Activity::class.java.name })

        // Picks the published dynamic shortcut by its id; first throws if the start did not
        // publish it.
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == "BRANELIA_HOT_DEALS" }
        val fromShortcut = Robolectric.buildActivity(SplashScreenV2Activity::class.java, shortcut.intent).setup().get()
        // nextStartedActivity hands out each started intent once, and the shortcut start may
        // launch several screens. Every class seen while polling is therefore collected, and the
        // check passes once the deals list is among them.
        val opened = mutableListOf<String>()
        assertTrue(Screen.waitFor {
            shadowOf(fromShortcut).nextStartedActivity?.let { opened += it.component!!.className }
            ListDranoToDealsActivity::class.java.name in opened
        })
    }
}

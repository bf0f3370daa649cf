/*
 * Checks the splash's device check on a build whose tags read test-keys: the rooted-device warning
 * must appear, and pressing Setuju dan Lanjutkan must start home.
 */
package com.telvilor.main.start

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** Job 1: on a rooted device (a test-keys build) the splash's device check warns; accepting the risk opens home. */
@RunWith(RobolectricTestRunner::class)
class RootedDeviceTest : AppTest() {

    @Test
    fun rootedDeviceIsWarnedAndMayContinueAtItsOwnRisk() {
        BackendServer.shared().state().reset()
        // ShadowBuild makes Build.TAGS return test-keys for this test.
        ShadowBuild.setTags("test-keys")
        // Location permissions are granted so the splash's permission checks pass.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        // waitFor lets the warning appear late; the failure message lists the splash's texts.
        assertTrue(Screen.texts(splash).toString(), Screen.waitFor { "Device Not Fully Secure (Rooted/Jailbroken)" in Screen.texts(splash) })
        Screen.press(splash, "Setuju dan Lanjutkan")
        // Only requires that the splash started home after the risk was accepted.
        Screen.started(splash, MainV2Activity::class.java)
    }
}

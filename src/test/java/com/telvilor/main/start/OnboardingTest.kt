/*
 * Checks the first start of a fresh install: with the backend reset and location permissions
 * granted, the splash must start onboarding, which is built from that intent, must hold four pages
 * and must send both of its buttons to the sign-in screen.
 */
package com.telvilor.main.start

import com.telvilor.main.AppTest
import android.Manifest
import android.app.Application
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.catalog.UserManager
import app.di3.ViewIds
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.OnBoardingV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: on the first start of a fresh install the splash opens the four onboarding pages, which lead to sign-up or sign-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppTest() {

    @Test
    fun firstStartShowsOnboardingThenSignInOrSignUp() {
        backend.BackendServer.shared().state().reset()
        // Granted up front so the splash's permission checks pass without a runtime request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        var onboardingIntent: android.content.Intent? = null
        // nextStartedActivity removes each intent it returns, so other screens the splash starts
        // first are dropped; only an intent for OnBoardingV2Activity is kept, and polling stops
        // once one is found.
        assertTrue(Screen.waitFor {
            val next = shadowOf(splash).nextStartedActivity
            if (next?.component?.className == OnBoardingV2Activity::class.java.name) onboardingIntent = next
            onboardingIntent != null
        })

        val onboarding = Robolectric.buildActivity(OnBoardingV2Activity::class.java, onboardingIntent).setup().get()
        assertEquals(4, onboarding.findViewById<ViewPager>(ViewIds.onboardingViewPager).adapter!!.count)
        // By the time onboarding is set up, the first-install flag must already be cleared.
        assertFalse(UserManager.isFirstInstall)
        onboarding.findViewById<Button>(ViewIds.buttonSignIn).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        // Create account also opens SignInActivity; the only difference is the
        // signinactivity.to.sign.up extra, which must be true, and the false default makes a
        // missing extra fail.
        onboarding.findViewById<Button>(ViewIds.buttonCreateAccount).performClick()
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("signinactivity.to.sign.up", false))
    }
}

/*
 * Runs the referral flow end to end against the in-process backend. The test first seeds a user
 * and a referral promo into the shared backend state. It then signs in through the real sign-in
 * screen and builds the splash and home screens, each from the intent the previous one started,
 * before following home's promo into the referral screen. Work that finishes later is polled with
 * Screen.waitFor before each check, so the steps must keep the app's own navigation order.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.referral.ReferralQrDialog
import androidx.test.core.app.ApplicationProvider
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.activities.v2.SplashScreenV2Activity
import com.telvilor.main.referral.activities.ReferralCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 11, referral: after signing in and starting the app, the user taps home's "extra reward"
 * banner, opens the referral program from its promo and shares a text carrying the own code, then
 * shows the code as a QR.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralTest : AppTest() {

    @Test
    fun theReferralPromoSharesTheUsersCode() {
        val state = BackendServer.shared().state()
        // The backend is shared by every test in the JVM, so it is cleared first; the seeded user
        // and promo are then the only ones the screens can load.
        state.reset()
        val user = state.addUser("tari@example.com", "081277770000", "Tari", "rahasia1", "123456")
        val outlets = OutletRoutes.state(state)
        val brand = outlets.addOutlet("Ezeelink", "Program Ezeelink", "Program")
        // part returns the HomeState section, building it with the given factory if the state has
        // none yet; adding to its deals is what makes the referral promo appear on home.
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(outlets.addPromo(brand, OutletRoutes.PROMO_REFERRAL, 0, "Ajak Teman")))

        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("tari@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        // The sign-in screen finishes only after a successful login, so waiting on isFinishing
        // ensures the session exists before the splash and home start.
        assertTrue(Screen.waitFor { signIn.isFinishing })
        // Location is allowed before the splash and home are built, so both start with the
        // permission already granted.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashScreenV2Activity::class.java).setup().get()
        // Home is built from the exact intent the splash started, so it gets whatever extras the
        // splash passed on.
        val home = Robolectric.buildActivity(MainV2Activity::class.java, Screen.started(splash, MainV2Activity::class.java)).setup().get()

        val referral = CardsApp.open(CardsApp.homePromo(home), ReferralCodeActivity::class.java)

        var shared: Intent? = null
        // The click is repeated on every poll until a started intent carries share text, which
        // covers the time before the screen has loaded the user's code.
        assertTrue(Screen.waitFor {
            referral.findViewById<View>(ViewIds.buttonShare).performClick()
            // The share goes through a chooser, and the real send intent is wrapped in the
            // chooser's EXTRA_INTENT, so it is unwrapped here before its text is read.
            shared = shadowOf(referral).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT)
            shared?.getStringExtra(Intent.EXTRA_TEXT) != null
        })
        // The expected sentence embeds the referral code the backend gave the seeded user, so this
        // checks that the share carries the user's own code.
        assertEquals("Daftar Ezeelink dengan kode referral ${user.referralCode} dan dapatkan 50 Ezeepoin",
                shared!!.getStringExtra(Intent.EXTRA_TEXT))

        // Its QR button shows the code as a QR image.
        referral.findViewById<View>(ViewIds.buttonQrCode).performClick()
        // last takes the most recently shown QR dialog in case earlier dialogs are still listed.
        val qr = Screen.dialogs().last { it is ReferralQrDialog }
        // The QR image is drawn asynchronously; the view holds a BitmapDrawable only once it is
        // ready.
        assertTrue(Screen.waitFor { qr.findViewById<ImageView>(ViewIds.imageViewQrCode).drawable is BitmapDrawable })
        qr.findViewById<View>(ViewIds.buttonClose).performClick()
        assertTrue(!qr.isShowing)
    }
}

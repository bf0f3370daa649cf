package com.telvilor.main.wallet

import android.os.Looper
import android.view.View
import app.catalog.UserManager
import backend.BackendServer
import backend.HomeState
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.dialog.PrimeUpgradeDialog
import com.telvilor.main.model.Teaser
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A Prime wallet (status 102) at home: the home greets it with the Prime pop-up once, whose button
 * opens the wallet; the braneLia tile opens the legacy menu with what the profile home reloaded
 * tells of the wallet: Transfer and Withdraw, and no upgrade banner.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPrimeHomeTest : AppTest() {

    @Test
    fun primeWalletIsGreetedOnceAndItsMenuOffersTransferAndWithdraw() {
        val state = BackendServer.shared().state()
        val user = WalletSession.signIn("975310")
        val wallets = WalletRoutes.state(state)
        wallets.wallet(user).cardStatus = WalletRoutes.STATUS_PRIME
        wallets.topUp(user, 275_000, "BNI")
        state.part(HomeState::class.java) { HomeState() }.addFeature(Teaser.BRANELIA, "braneLia", "", false)

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is PrimeUpgradeDialog } })
        // The home asks once, however often it recomposes; the pop-up is offered once.
        Screen.quiet()
        assertEquals(1, Screen.dialogs().count { it is PrimeUpgradeDialog })
        val dialog = Screen.dialogs().first { it is PrimeUpgradeDialog }
        println("prime pop-up: ${Screen.texts(dialog.window!!.decorView)}")
        dialog.findViewById<View>(R.id.button_see_all).performClick()
        WalletSession.next(home, HomeBraneliaActivity::class.java)
        dialog.findViewById<View>(R.id.image_close).performClick()

        assertTrue(Screen.waitFor { UserManager.getProfile()?.isBraneliaPro() == true && "braneLia" in Screen.composeTexts(home) })
        // A refresh recomposes the home; it does not ask again, so the backend's next greeting stays unsent.
        wallets.wallet(user).primePopupShown = false
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_home
        assertFalse(Screen.waitFor(3000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Screen.dialogs().any { it is PrimeUpgradeDialog } })
        Screen.tap(home, "braneLia")
        val menu = WalletSession.build(home, BraneliaMenuActivity::class.java)
        assertTrue(Screen.texts(menu).toString(), Screen.waitFor { Screen.texts(menu).containsAll(listOf("Transfer", "Withdraw")) })
        println("menu: ${Screen.texts(menu)}")
        assertEquals(View.GONE, menu.findViewById<View>(R.id.layoutUpgrade).visibility)
    }
}

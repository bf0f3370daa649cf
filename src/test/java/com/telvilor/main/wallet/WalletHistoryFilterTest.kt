package com.telvilor.main.wallet

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.WalletRoutes
import backend.WalletServiceRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.HistoryBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest

/**
 * Job 10, history with filters (Compose screens): from the wallet home's Lihat Semua the user sees
 * the top-up and the payment, and the Topup chip leaves the top-up only.
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized window, so both rows fit below the filters.
@Config(qualifiers = "w411dp-h891dp")
class WalletHistoryFilterTest : AppTest() {

    @Test
    fun typeChipFiltersTheHistory() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        WalletRoutes.state(state).topUp(user, 150_000, "BCA")
        WalletServiceRoutes.pay(state, user, 35_000, "Toko Maju")

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val home = Robolectric.buildActivity(HomeBraneliaActivity::class.java, Intent(context, HomeBraneliaActivity::class.java)).setup().get()
        assertTrue(Screen.composeTexts(home).toString(), Screen.waitFor { "Lihat Semua" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua")
        val history = Robolectric.buildActivity(HistoryBraneliaActivity::class.java,
                Screen.started(home, HistoryBraneliaActivity::class.java)).setup().get()
        assertTrue(Screen.composeTexts(history).toString(), laidOut(history) { Screen.composeTexts(history).containsAll(listOf("Top Up BCA", "Bayar Toko Maju")) })
        Screen.tap(history, "Topup")
        assertTrue(Screen.composeTexts(history).toString(), laidOut(history) { "Bayar Toko Maju" !in Screen.composeTexts(history) })
        assertTrue("Top Up BCA" in Screen.composeTexts(history))
        assertFalse("Bayar Toko Maju" in Screen.composeTexts(history))
    }

    /**
     * Waits for [done] while frames pass and the Compose content is measured and laid out, as a
     * device does each frame before drawing: the history list composes its rows only when
     * measured, and the test's looper runs no frames unless its clock moves on.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun laidOut(activity: Activity, done: () -> Boolean): Boolean = Screen.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        fun roots(view: View): List<ViewRootForTest> = listOfNotNull(view as? ViewRootForTest) +
                ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } } ?: emptyList())
        roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        done()
    }
}

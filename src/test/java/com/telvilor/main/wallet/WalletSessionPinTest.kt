/*
 * Covers an expired wallet session on the legacy history screen. After a funded signIn, the
 * wallet's session is forced to expire. Opening history then shows the expiry dialog, and
 * confirming it starts the session PIN screen. The right PIN there finishes that screen with
 * RESULT_OK. The test passes that result back to history by hand, and history then loads the
 * top-up.
 */
package com.telvilor.main.wallet

import android.app.Activity
import android.widget.EditText
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaHistoryTransaksiActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaSessionPINActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 12, the wallet session: once it has expired the legacy history says so, the user re-enters
 * the PIN (Branelia/generatetokenapps) and the history loads.
 */
@RunWith(RobolectricTestRunner::class)
class WalletSessionPinTest : AppTest() {

    @Test
    fun expiredSessionReopensWithThePin() {
        val user = WalletSession.signIn("135790")
        val wallet = WalletRoutes.state(BackendServer.shared().state()).wallet(user)
        WalletRoutes.state(BackendServer.shared().state()).topUp(user, 150_000, "BCA")
        // An expiry of 0 lies in the past, so the next wallet call finds the session expired.
        wallet.sessionUntil = 0

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Histori")
        val history = Robolectric.buildActivity(BraneliaHistoryTransaksiActivity::class.java,
                WalletSession.next(menu, BraneliaHistoryTransaksiActivity::class.java)).setup().get()
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { "Sesi Berakhir" in Screen.texts(history) })
        // Confirming the expiry dialog makes history start the PIN screen for a result.
        Screen.press(history, "ok")
        val asked = WalletSession.next(history, BraneliaSessionPINActivity::class.java)
        val session = Robolectric.buildActivity(BraneliaSessionPINActivity::class.java, asked).setup().get()
        session.findViewById<EditText>(R.id.editText).setText("135790")
        session.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        // A correct PIN should close the screen with RESULT_OK rather than leave it open.
        assertTrue(Screen.waitFor { session.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(session).resultCode)

        // Screens built separately are not linked by Robolectric, so the result is handed to
        // history with the same intent it started.
        shadowOf(history).receiveResult(asked, Activity.RESULT_OK, null)
        // The history shows the 150,000 top-up only once the renewed session lets it load.
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { "Top Up BCA" in Screen.texts(history) })
    }
}

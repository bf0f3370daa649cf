/*
 * Activates a gift card through My Seltabex and passes the activation screen's result back by
 * hand. The test keeps the intent that was started for a result and lets the activation finish. It
 * then hands the activation's result code and intent to My Seltabex with receiveResult, which
 * leads My Seltabex to open the card's detail.
 */
package com.telvilor.main.bills

import com.telvilor.main.AppTest
import android.app.Activity
import android.widget.EditText
import backend.BillsRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.Teaser
import com.telvilor.main.seltabex.activities.MySeltabexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6, gift cards: from My Seltabex (opened by the home's Seltabex tile) the user adds a gift card by its
 * code; an unknown code is refused, the right one is activated and its detail shows its brand
 * and balance.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardActivationTest : AppTest() {


    @Test
    fun codeIsActivatedAndItsCardShows() {
        val user = BillsApp.startSignedIn()
        // The card is created with no owner; activation is what must set ownerId to the user, as
        // checked below.
        val card = BillsRoutes.state(BillsApp.server.state()).addGiftCard("EZG1234567890123", "Kopi Kenangan Senja", 100_000.0)
        val mine = BillsApp.fromHomeTile<MySeltabexActivity>(Teaser.SELTABEX, "Seltabex")
        shadowOf(mine).clickMenuItem(R.id.action_add_seltabex)
        // Peeking leaves the intent queued; it is kept so receiveResult below answers this very
        // request.
        val started = shadowOf(mine).peekNextStartedActivityForResult()
        val activation = BillsApp.next<Activity>(mine)
        val code = activation.findViewById<EditText>(R.id.editTextKodeSeltabex)

        // This code was never added to the backend, so activation must refuse it with "tidak
        // ditemukan".
        code.setText("EZG0000000000000")
        activation.findViewById<android.view.View>(R.id.buttonAktifkan).performClick()
        assertTrue(Screen.texts(activation).toString(), Screen.waitFor { Screen.texts(activation).any { "tidak ditemukan" in it } })
        Screen.dialogs().forEach { it.dismiss() }

        code.setText(card.code)
        activation.findViewById<android.view.View>(R.id.buttonAktifkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is ui.seltabex.SuccessAddDialog } })
        Screen.dialogs().first { it is ui.seltabex.SuccessAddDialog }.findViewById<android.view.View>(R.id.openButton).performClick()
        assertEquals(user.id, card.ownerId)
        // The activation has to be finishing before its result code and intent are read and
        // relayed below.
        assertTrue(activation.isFinishing)

        shadowOf(mine).receiveResult(started.intent, shadowOf(activation).resultCode, shadowOf(activation).resultIntent)
        val detail = BillsApp.next<Activity>(mine)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).containsAll(listOf("Kopi Kenangan Senja", "Rp 100.000")) })
    }
}

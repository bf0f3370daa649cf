/*
 * Runs a till redemption from the member's side. The backend records a request for 300 points
 * against the member's 1000. The test follows home's notification badge, the inbox's activity tab
 * and the message row to the PIN screen. It tries a wrong PIN first, then the right one, and
 * checks the balance after each attempt. settle polls while advancing the main looper, and
 * shownRow finds the visible list inside the inbox's pager.
 */
package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.LoyaltyRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.loyalty.redeem.activities.VerificationPinRedeemEdcActivity
import com.telvilor.main.notification.activities.NotificationActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 5: a store's till asks to redeem points from the user's card; the message in the inbox
 * opens the PIN confirmation, a wrong PIN is refused and the right one takes the points.
 */
@RunWith(RobolectricTestRunner::class)
class RedeemAtTillTest : AppTest() {

    @Test
    fun tillRedeemIsConfirmedWithTheCardPin() {
        val user = CardsApp.member("Tono", "081255556666", points = 1000)
        LoyaltyRoutes.state(CardsApp.state).requestRedeem(user, user.cards[0].number, 300, null, "Toko Melati", "Ezeelink")

        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The badge counts the one pending message.
        assertTrue(Screen.waitFor { "Notifikasi 1" in Screen.composeTexts(home) })
        Screen.tap(home, "Notifikasi 1")
        // Home starts the inbox for a result; the inbox is built from that intent.
        val inbox = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        Screen.press(inbox, "AKTIVITAS")
        assertTrue(Screen.waitFor { Screen.texts(inbox).contains("Konfirmasi Penukaran") })
        shownRow(inbox.findViewById(ViewIds.viewPager)).findViewById<View>(R.id.rlLayout).performClick()

        // The row starts the PIN screen through the application, so the application's shadow holds
        // the intent, not the inbox's shadow.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VerificationPinRedeemEdcActivity::class.java.name, opened.component?.className)
        val pin = Robolectric.buildActivity(VerificationPinRedeemEdcActivity::class.java, opened).setup().get()
        assertTrue(Screen.texts(pin).toString(), settle { Screen.texts(pin).contains("Toko Melati") })
        pin.findViewById<PinEntryView>(ViewIds.pinEntryView).setText("654321")
        pin.findViewById<Button>(ViewIds.buttonKonfirmasi).performClick()
        assertTrue(Screen.texts(pin).toString(), settle { Screen.texts(pin).any { "PIN kartu salah" in it } })
        // The refused PIN leaves the balance at 1000.
        assertEquals(1000L, user.points)

        // Dialogs left from the refused attempt are dismissed before the second try.
        Screen.dialogs().forEach { it.dismiss() }
        pin.findViewById<PinEntryView>(ViewIds.pinEntryView).setText("123456")
        pin.findViewById<Button>(ViewIds.buttonKonfirmasi).performClick()
        assertTrue(Screen.texts(pin).toString(), settle { Screen.texts(pin).any { "Penukaran di Toko Melati berhasil" in it } })
        // 1000 minus the requested 300 leaves 700.
        assertEquals(700L, user.points)
    }

    /** Waits as Screen.waitFor does, letting the clock run so the data binding's frames come. */
    private fun settle(done: () -> Boolean) = Screen.waitFor {
        // Each poll first advances the main looper by 20 ms, then checks the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    /** The first row of the inbox tab on screen. */
    private fun shownRow(group: android.view.ViewGroup): View {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // The search is depth-first. It returns the first row of the first RecyclerView that
            // is visible and has rows.
            if (child is RecyclerView && child.isShown && child.childCount > 0) return child.getChildAt(0)
            // runCatching catches the exception from a subtree with no matching row, so the search
            // goes on with the next sibling. Its return leaves shownRow, since runCatching is
            // inline.
            if (child is android.view.ViewGroup) runCatching { return shownRow(child) }
        }
        // Reached when no child of this group holds a visible list with rows.
        throw NoSuchElementException("no list row shown")
    }
}

package com.telvilor.main.bills

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.catalog.PpobManager
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.Teaser
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 6, a gift card pays: on the pulsa screen (home's Pulsa tile) a denomination is paid with the
 * user's Seltabex chosen in the gift card chooser; the card's balance pays for it.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardPaymentTest : AppTest() {

    @Test
    fun creditIsPaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val card = bills.addGiftCard("EZG5555666677778888", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        val pulsa = BillsApp.fromHomeTile<PulsaPaketDataActivity>(Teaser.PULSA, "Pulsa")
        assertTrue(Screen.waitFor { pulsa.findViewById<View>(R.id.progressBar).visibility == View.GONE && PpobManager.findProviderByPrefix("0813") != null })
        pulsa.findViewById<EditText>(R.id.editTextPhone).setText("081377778888")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val list = pulsa.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 3 && list.childCount > 1 })
        list.getChildAt(1).findViewById<View>(R.id.primaryButton).performClick()
        val payments = BillsApp.next<Activity>(pulsa)

        Screen.tap(payments, "Gunakan Seltabex")
        BillsApp.payWithTheGiftCard(payments)
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is app.dialog4.PurchaseSuccessDialog } })
        assertEquals(50_000.0 - 25_500.0, card.balance, 0.0)
        assertEquals(BillsRoutes.PAY_GIFT_CARD, bills.transactionsOf(user).single().payment.id)
    }
}

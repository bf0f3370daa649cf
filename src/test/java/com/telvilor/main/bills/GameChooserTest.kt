package com.telvilor.main.bills

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.lanmerix.activities.ChooseLanmeRixPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 4, a game top-up's payment chooser (ChooseLanmeRixPaymentActivity, which no screen starts:
 * opened by its intent with the game, product, amount and player that the game detail hands its
 * payment screen): it lists the bank transfers and a choice opens its confirmation, which asks for
 * the payment code of the amount plus the fee.
 */
@RunWith(RobolectricTestRunner::class)
class GameChooserTest : AppTest() {

    private fun chooser(): Activity {
        val bills = BillsRoutes.state(BillsApp.server.state())
        bills.games.getValue("MLBB").players["12345678"] = "DewiGamer"
        val payments = BillsApp.gamePayments("12345678", 1)
        val intent = Intent(BillsApp.context(), ChooseLanmeRixPaymentActivity::class.java)
        for (key in listOf("game", "product", "denom", "gameuser")) {
            intent.putExtra("ChooseLanmeRixPaymentActivity.$key", payments.intent.getSerializableExtra("LanmeRixPaymentActivity.$key"))
        }
        return BillsApp.open<Activity>(intent)
    }

    @Test
    fun aBankTransferIsChosenForTheTopUp() {
        BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val chooser = chooser()
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerPayment)
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 2 && list.childCount > 0 })
        list.getChildAt(0).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        BillsApp.next<Activity>(confirmation)
        assertEquals(40_000L + 4_000L, bills.vaOrders.values.single().amount)
    }

    /** The points option: once the balance has loaded, it opens the points confirmation, which buys. */
    @Test
    fun theTopUpIsRedeemedWithPointsFromTheChooser() {
        val user = BillsApp.startSignedIn()
        user.points = 1_000
        val chooser = chooser()
        val redeem = chooser.findViewById<View>(R.id.layoutRedeemOption)
        assertTrue(Screen.waitFor { redeem.performClick(); shadowOf(chooser).peekNextStartedActivity() != null })
        val confirmation = BillsApp.next<Activity>(chooser)
        confirmation.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Screen.texts(confirmation).toString(), Screen.waitFor { Screen.texts(confirmation).contains("Pembelian berhasil") })
        assertEquals(1_000L - 400L, user.points)
    }

    /** The gift-card option opens the card choice; a card that covers the amount pays for it. */
    @Test
    fun theTopUpIsPaidWithAGiftCardFromTheChooser() {
        val user = BillsApp.startSignedIn()
        val card = BillsRoutes.state(BillsApp.server.state()).addGiftCard("EZG3333444455557777", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        val chooser = chooser()
        chooser.findViewById<View>(R.id.layoutGiftCardOption).performClick()
        BillsApp.payWithTheGiftCard(chooser)
        assertTrue(Screen.waitFor { Screen.dialogs().any { "Pembelian berhasil" in Screen.texts(it.window!!.decorView) } })
        assertEquals(50_000.0 - 40_000.0, card.balance, 0.0)
    }
}

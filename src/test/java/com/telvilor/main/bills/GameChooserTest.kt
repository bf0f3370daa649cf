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

/**
 * Job 4, a game top-up's payment chooser (ChooseLanmeRixPaymentActivity, which no screen starts:
 * opened by its intent with the game, product, amount and player that the game detail hands its
 * payment screen): it lists the bank transfers and a choice opens its confirmation, which asks for
 * the payment code of the amount plus the fee.
 */
@RunWith(RobolectricTestRunner::class)
class GameChooserTest : AppTest() {

    @Test
    fun aBankTransferIsChosenForTheTopUp() {
        BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        bills.games.getValue("MLBB").players["12345678"] = "DewiGamer"
        val payments = BillsApp.gamePayments("12345678", 1)
        val intent = Intent(BillsApp.context(), ChooseLanmeRixPaymentActivity::class.java)
        for (key in listOf("game", "product", "denom", "gameuser")) {
            intent.putExtra("ChooseLanmeRixPaymentActivity.$key", payments.intent.getSerializableExtra("LanmeRixPaymentActivity.$key"))
        }
        val chooser = BillsApp.open<Activity>(intent)
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerPayment)
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 2 && list.childCount > 0 })
        list.getChildAt(0).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        BillsApp.next<Activity>(confirmation)
        assertEquals(40_000L + 4_000L, bills.vaOrders.values.single().amount)
    }
}

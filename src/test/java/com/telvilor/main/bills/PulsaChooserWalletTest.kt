package com.telvilor.main.bills

import android.app.Activity
import android.content.Intent
import android.view.View
import app.catalog.PpobManager
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.ppob.pulsa.activities.ChoosePulsaPaymentActivity
import com.telvilor.main.ppob.pulsa.activities.ConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Phone credit through the payment chooser (opened by its intent with the product and number it
 * reads): its braneLia row opens the braneLia confirmation, which hands on to the PIN screen; a
 * wrong PIN is refused with the backend's message, the right one buys the credit from the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class PulsaChooserWalletTest : AppTest() {

    @Test
    fun creditIsBoughtFromTheChooserWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        BillsApp.pulsa("081377778888")
        val wallets = BillsApp.braneliaSession(user)
        val product = PpobManager.getProducts().first { it.name == "Telkomsel 25.000" }

        val chooser = BillsApp.open<ChoosePulsaPaymentActivity>(Intent(BillsApp.context(), ChoosePulsaPaymentActivity::class.java)
                .putExtra("product", product).putExtra("phonenumber", "081377778888"))
        chooser.findViewById<View>(R.id.layoutBraneliaPayment).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        assertTrue(Screen.texts(confirmation).toString(), "Rp 25.500" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val pin = BillsApp.next<Activity>(confirmation)

        BillsApp.payWithPin(pin, R.id.EDIT_PIN, wallets, user)
        assertEquals(100_000L - 25_500L, wallets.wallet(user).balance)
        assertEquals("081377778888", BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().target)
    }

    /** The chooser's points row takes category 4's payment, the points type, and buys with points. */
    @Test
    fun creditIsBoughtFromTheChooserWithPoints() {
        val user = BillsApp.startSignedIn()
        user.points = 1_000
        BillsApp.pulsa("081377778888")
        val product = PpobManager.getProducts().first { it.name == "Telkomsel 25.000" }

        val chooser = BillsApp.open<ChoosePulsaPaymentActivity>(Intent(BillsApp.context(), ChoosePulsaPaymentActivity::class.java)
                .putExtra("product", product).putExtra("phonenumber", "081377778888"))
        val points = chooser.findViewById<View>(R.id.layoutPointPayment)
        assertTrue(Screen.waitFor { points.performClick(); shadowOf(chooser).peekNextStartedActivity() != null })
        val confirmation = BillsApp.next<ConfirmationActivity>(chooser)
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).containsAll(listOf("EzeePoint", "255")))
        confirmation.findViewById<View>(R.id.BTN_BUY).performClick()
        assertTrue(Screen.waitFor { user.points == 1_000L - 255 })
        assertEquals(BillsRoutes.PAY_POINTS, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().payment.id)
    }
}

package com.telvilor.main.bills

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.catalog.PpobManager
import app.catalog.UserManager
import backend.BillsRoutes
import backend.WalletRoutes
import com.google.gson.Gson
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.ppob.pulsa.activities.ChoosePulsaPaymentActivity
import com.telvilor.main.profile.model.Profile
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
        val wallets = WalletRoutes.state(BillsApp.server.state())
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 100_000, "BCA")
        BillsApp.pulsa("081377778888")
        // the session of a user whose braneLia is active, with the balance the app keeps (after the
        // home, whose profile refresh saves the profile it loads)
        UserManager.saveLogin(LoginResponse().apply {
            token = BillsApp.server.state().startSession(user)
            profile = Gson().fromJson("""{"user_full_name":"Dewi","user_mobile_phone":"081377778888","is_branelia_registered":true}""", Profile::class.java)
        })
        UserManager.setBraneliaBalance(wallets.wallet(user).balance)
        val product = PpobManager.getProducts().first { it.name == "Telkomsel 25.000" }

        val chooser = BillsApp.open<ChoosePulsaPaymentActivity>(Intent(BillsApp.context(), ChoosePulsaPaymentActivity::class.java)
                .putExtra("product", product).putExtra("phonenumber", "081377778888"))
        chooser.findViewById<View>(R.id.layoutBraneliaPayment).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        assertTrue(Screen.texts(confirmation).toString(), "Rp 25.500" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val pin = BillsApp.next<Activity>(confirmation)

        pin.findViewById<EditText>(R.id.EDIT_PIN).setText("111111")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { Screen.texts(pin).any { "PIN yang Anda masukkan salah" in it } })
        assertEquals(100_000L, wallets.wallet(user).balance)

        pin.findViewById<EditText>(R.id.EDIT_PIN).setText("654321")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { pin.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)
        assertEquals(100_000L - 25_500L, wallets.wallet(user).balance)
        assertEquals("081377778888", BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().target)
    }
}

package com.telvilor.main.bills

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.catalog.UserManager
import backend.BillsRoutes
import backend.WalletRoutes
import com.google.gson.Gson
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.ppob.pln.activities.ChoosePLNPaymentActivity
import com.telvilor.main.profile.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Electricity through the PLN payment chooser (opened by its intent with the product and the
 * inquiry it reads, as the payment screen got them): its braneLia row opens the braneLia
 * confirmation and the PIN screen; a wrong PIN is refused with the backend's message, the right
 * one pays the token from the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class PlnChooserWalletTest : AppTest() {

    @Test
    fun tokenIsPaidFromTheChooserWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        wallets.wallet(user).pin = "654321"
        wallets.topUp(user, 100_000, "BCA")
        val extras = BillsApp.plnPayments().intent
        // the session of a user whose braneLia is active, with the balance the app keeps (after the
        // home, whose profile refresh saves the profile it loads)
        UserManager.saveLogin(LoginResponse().apply {
            token = BillsApp.server.state().startSession(user)
            profile = Gson().fromJson("""{"user_full_name":"Dewi","user_mobile_phone":"081377778888","is_branelia_registered":true}""", Profile::class.java)
        })
        UserManager.setBraneliaBalance(wallets.wallet(user).balance)

        val chooser = BillsApp.open<ChoosePLNPaymentActivity>(Intent(BillsApp.context(), ChoosePLNPaymentActivity::class.java)
                .putExtra("ChoosePLNPaymentActivity.product", extras.getSerializableExtra("PLNPaymentsActivity.product"))
                .putExtra("ChoosePLNPaymentActivity.pln.inquiry", extras.getSerializableExtra("PLNPaymentsActivity.pln.inquiry")))
        chooser.findViewById<View>(R.id.layoutBraneliaPayment).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        assertTrue(Screen.texts(confirmation).toString(), "Rp 21.500" in Screen.texts(confirmation) && "BUDI SANTOSO" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val pin = BillsApp.next<Activity>(confirmation)

        pin.findViewById<EditText>(R.id.edittextpin_branelia).setText("111111")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.texts(pin).toString(), Screen.waitFor { Screen.texts(pin).any { "PIN yang Anda masukkan salah" in it } })
        assertEquals(100_000L, wallets.wallet(user).balance)

        pin.findViewById<EditText>(R.id.edittextpin_branelia).setText("654321")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { pin.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)
        assertEquals(100_000L - 21_500L, wallets.wallet(user).balance)
        assertEquals(20, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().plnToken.length)
    }
}

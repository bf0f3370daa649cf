/*
 * Seeds the shared backend with a signed-in wallet user, sets the user's card status to the prime
 * status and replaces the login with a hand-built profile. It then walks the legacy menu to
 * Withdraw and on to the add-account screen. After the save, the new account is checked in the
 * wallet service's stored accounts. The add screen's result is then handed to the withdraw screen
 * by hand with receiveResult, because the two activities are built separately.
 */
package com.telvilor.main.wallet

import android.app.Activity
import android.widget.EditText
import app.catalog.UserManager
import backend.BackendServer
import backend.WalletRoutes
import backend.WalletServiceRoutes
import com.google.gson.Gson
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaAddAccountActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaWithdrawToAccountBankActivity
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 7, add a bank account (legacy screens, Pro account): a user without a saved account opens
 * Withdraw from the wallet menu, adds an account at a bank picked from the list, and the account
 * then shows for the withdrawal.
 */
@RunWith(RobolectricTestRunner::class)
class WalletAddAccountTest : AppTest() {

    @Test
    fun addedAccountShowsForWithdraw() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        WalletRoutes.state(state).wallet(user).cardStatus = WalletRoutes.STATUS_PRIME
        // Saves a login that pairs a fresh backend session token with a profile parsed from JSON
        // in the server's field names.
        UserManager.saveLogin(LoginResponse().apply {
            token = state.startSession(user)
            profile = Gson().fromJson("""{"user_full_name":"Sari","user_mobile_phone":"081366667777","branelia_status_id":102}""", Profile::class.java)
        })

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Withdraw")
        val withdraw = Robolectric.buildActivity(BraneliaWithdrawToAccountBankActivity::class.java,
                WalletSession.next(menu, BraneliaWithdrawToAccountBankActivity::class.java)).setup().get()
        // A fixed wait lets the withdraw screen finish loading before its add-account row is
        // clicked.
        Screen.waitFor(1000) { false }
        withdraw.findViewById<android.view.View>(R.id.addAccountLayout).performClick()
        val intent = WalletSession.next(withdraw, BraneliaAddAccountActivity::class.java)
        val add = Robolectric.buildActivity(BraneliaAddAccountActivity::class.java, intent).setup().get()
        add.findViewById<EditText>(R.id.bankChoiceInput).performClick()
        WalletSession.tapText(add, "Mandiri")
        assertEquals("Mandiri", add.findViewById<EditText>(R.id.bankChoiceInput).text.toString())
        add.findViewById<EditText>(R.id.accountHolderInput).setText("Sari")
        add.findViewById<EditText>(R.id.accountNumberInput).setText("9876543210")
        add.findViewById<android.view.View>(R.id.saveButton).performClick()
        assertTrue(Screen.waitFor { add.isFinishing })
        // single fails unless exactly one account is stored for the user.
        assertEquals("9876543210", WalletServiceRoutes.state(state).accounts(user).single().number)

        shadowOf(withdraw).receiveResult(intent, shadowOf(add).resultCode, null)
        assertTrue(Screen.texts(withdraw).toString(), Screen.waitFor { "9876543210" in Screen.texts(withdraw) })
        // The add screen must have ended with RESULT_OK, the result that was passed back above.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
    }
}

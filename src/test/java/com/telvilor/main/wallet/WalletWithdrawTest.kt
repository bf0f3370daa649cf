/*
 * Runs a withdrawal to a saved bank account through the legacy View screens. The wallet, its
 * balance and the account are seeded straight into the shared backend state, and a login is saved.
 * Each screen is built by Robolectric from the intent that WalletSession.next returns for the
 * screen before it, and buttons are clicked by id rather than by text. Checks read a field error,
 * a toast and a dialog on screen, and the wallet's balance and history in the backend.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.widget.Button
import android.widget.EditText
import app.catalog.UserManager
import backend.BackendServer
import backend.WalletRoutes
import backend.WalletServiceRoutes
import com.google.gson.Gson
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaPinConfirmationWithdrawActivity
import com.telvilor.main.branelia.activities.BraneliaWithdrawConfirmationActivity
import com.telvilor.main.branelia.activities.BraneliaWithdrawToAccountBankActivity
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Job 7, withdraw (legacy screens, Pro account): from the wallet menu the user withdraws to the
 * saved bank account; an amount above the balance and a wrong PIN are refused; the fee is shown
 * and taken, and the withdrawal shows in the history.
 */
@RunWith(RobolectricTestRunner::class)
class WalletWithdrawTest : AppTest() {


    @Test
    fun withdrawToOwnAccount() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        val wallet = WalletRoutes.state(state).wallet(user)
        // Status, balance and saved account are all set before any screen opens, since the
        // withdraw screen shows the balance and the account number on load.
        wallet.cardStatus = WalletRoutes.STATUS_PRIME
        WalletRoutes.state(state).topUp(user, 100_000, "BCA")
        WalletServiceRoutes.state(state).addAccount(user, "1", "1234567890", "Sari")
        // A Pro account, as the sign-in's profile tells it.
        UserManager.saveLogin(LoginResponse().apply {
            token = state.startSession(user)
            profile = Gson().fromJson("""{"user_full_name":"Sari","user_mobile_phone":"081366667777","branelia_status_id":102}""", Profile::class.java)
        })

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Withdraw")
        val withdraw = Robolectric.buildActivity(BraneliaWithdrawToAccountBankActivity::class.java,
                WalletSession.next(menu, BraneliaWithdrawToAccountBankActivity::class.java)).setup().get()
        assertTrue(Screen.texts(withdraw).toString(), Screen.waitFor { Screen.texts(withdraw).containsAll(listOf("Rp 100.000", "1234567890")) })
        val amount = withdraw.findViewById<EditText>(R.id.amountInput)
        // 150,000 is over the 100,000 balance, so the click must stay on this screen and set the
        // error on the field.
        amount.setText("150000")
        withdraw.findViewById<Button>(R.id.withdrawButton).performClick()
        assertEquals("Nominal Transfer Tidak Valid", amount.error?.toString())
        amount.setText("50000")
        withdraw.findViewById<Button>(R.id.withdrawButton).performClick()

        val confirm = Robolectric.buildActivity(BraneliaWithdrawConfirmationActivity::class.java,
                WalletSession.next(withdraw, BraneliaWithdrawConfirmationActivity::class.java)).setup().get()
        // The amount and fee add up here: 50,000 withdrawn plus 2,500 gives 52,500 to take.
        assertTrue(Screen.texts(confirm).toString(), Screen.waitFor { Screen.texts(confirm).containsAll(listOf("Rp 50.000", "Rp 2.500", "Rp 52.500")) })
        confirm.findViewById<Button>(R.id.continueButton).performClick()

        val pin = Robolectric.buildActivity(BraneliaPinConfirmationWithdrawActivity::class.java,
                WalletSession.next(confirm, BraneliaPinConfirmationWithdrawActivity::class.java)).setup().get()
        pin.findViewById<EditText>(R.id.editKtpNumber).setText("999999")
        pin.findViewById<Button>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { ShadowToast.getTextOfLatestToast()?.contains("PIN yang Anda masukkan salah") == true })
        // A refused PIN takes nothing, so the balance is still 100,000.
        assertEquals(100_000L, wallet.balance)
        pin.findViewById<EditText>(R.id.editKtpNumber).setText("135790")
        pin.findViewById<Button>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is com.telvilor.main.branelia.dialog.WithdrawSuccessfulDialog } })
        // 100,000 − 52,500 = 47,500, so the fee leaves the wallet along with the amount.
        assertEquals(47_500L, wallet.balance)
        // The history's first entry names the saved account number.
        assertEquals("Tarik Dana ke BCA 1234567890", wallet.transactions[0].name)
    }
}

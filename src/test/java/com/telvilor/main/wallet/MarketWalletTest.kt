/*
 * Drives the market's wallet screens one activity at a time. A wallet session is signed in and the
 * backend's wallet state is seeded. A screen is built from an explicit intent and its views are
 * clicked by resource id, and each following screen is built from the intent its predecessor
 * started. Assertions read the UI, by polling with Screen.waitFor, and also the backend's wallet
 * records, so a PIN change or activation is checked where it is stored. The click helpers follow
 * each click with a short fixed wait, so posted work and backend replies land before the next
 * step.
 */
package com.telvilor.main.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import backend.WalletRoutes
import com.cyvidex.ezcustomview.pinview.EzPinView
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.SettingBraneliaActivity
import com.telvilor.main.branelia.dialog.TopUpLimitWarningDialog
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.BraneliaMainActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.ChangePinBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.ChangePinConfirmationBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.ChangePinVerificationBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.DetailTopupPaymentActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.FAQBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.ForgotPinBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.ForgotPinVerificationBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.HistoryBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.InputPhoneForActivationActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.InputPinBraneliaActivationActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.ListTopupPaymentActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.SettingsBraneliaActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.SuccessActivationBraneliaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The market's own wallet screens (ezeepasar/payment/branelia): its wallet home, history, settings
 * with FAQ, PIN change and a forgotten PIN sent by e-mail, activation and bank top-up; nothing in the app starts the home, the
 * activation or the top-up list, so they open by their intents.
 */
@RunWith(RobolectricTestRunner::class)
class MarketWalletTest : AppTest() {

    /**
     * A getter, not a stored value, so each read fetches the wallet state from the backend's
     * current state.
     */
    private val wallets get() = WalletRoutes.state(BackendServer.shared().state())

    /**
     * Builds from an explicit intent for the given class; setup takes the activity through create,
     * start and resume before it is returned.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type, Intent(ApplicationProvider.getApplicationContext(), type)).setup().get()

    /**
     * The list screens used here share the recycler_view id, so one lookup serves the home, the
     * history and the bank list.
     */
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // A condition that never holds makes waitFor run out its full 200 timeout; the result is
        // ignored and serves only as a pause for the click's work and any backend call.
        Screen.waitFor(200) { false }
    }

    /** Types [pin] in the screen's PIN view and taps its confirm button. */
    private fun enterPin(activity: Activity, pin: String) {
        // The PIN view comes from WalletSession.input, so this helper works on every PIN screen
        // that has a confirm button.
        WalletSession.input(activity).setText(pin)
        click(activity, R.id.button_confirm)
    }

    @Test
    fun homeShowsBalanceHistoryAndMenu() {
        val user = WalletSession.signIn("135790")
        // The top-up is written straight into backend state before the home opens. The home must
        // then show 50,000 formatted with a dot as thousands separator, and its history list must
        // hold exactly that one entry.
        wallets.topUp(user, 50_000, "BCA")
        val home = open(BraneliaMainActivity::class.java)
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { Screen.texts(home).any { "50.000" in it } })
        assertTrue(Screen.waitFor { list(home).adapter!!.itemCount == 1 })
        // The shadow selects the options-menu item as if tapped; WalletSession.next then expects
        // the settings screen to have been started.
        shadowOf(home).clickMenuItem(R.id.action_branelia_settings)
        WalletSession.next(home, SettingBraneliaActivity::class.java)
    }

    @Test
    fun historyFiltersByType() {
        val user = WalletSession.signIn("135790")
        wallets.topUp(user, 50_000, "BCA")
        val home = open(BraneliaMainActivity::class.java)
        click(home, R.id.button_see_all)
        val history = WalletSession.build(home, HistoryBraneliaActivity::class.java)
        assertTrue(Screen.waitFor { list(history).adapter!!.itemCount == 1 })
        // Each filter's first answer comes in before the user picks another.
        Screen.quiet()
        // The only entry is a top-up, so the payment filter must show the empty layout.
        click(history, R.id.button_payment)
        assertTrue(Screen.waitFor { history.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE })
        // Switching back to top-ups must make the list visible again with its single entry.
        click(history, R.id.button_top_up)
        assertTrue(Screen.waitFor { list(history).visibility == View.VISIBLE && list(history).adapter!!.itemCount == 1 })
        // The period: last month's list holds none of today's top-ups.
        click(history, R.id.edit_text)
        // The period picker is a DialogFragment; first throws if none is attached.
        val sort = history.supportFragmentManager.fragments.first { it is DialogFragment }.requireView()
        sort.findViewById<View>(R.id.radio_last_month).performClick()
        sort.findViewById<View>(R.id.button_ok).performClick()
        // The field's label must change to the chosen period before the reloaded, empty list is
        // checked.
        assertTrue(Screen.waitFor { history.findViewById<TextView>(R.id.edit_text).text.toString() == "Bulan lalu" })
        assertTrue(Screen.waitFor { history.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE })
    }

    @Test
    fun periodSheetKeepsItsChoiceWhenThePhoneTurns() {
        WalletSession.signIn("135790")
        val history = open(HistoryBraneliaActivity::class.java)
        click(history, R.id.edit_text)
        // Looked up again on each call, because recreating the activity rebuilds the dialog and a
        // view taken earlier would belong to the old window; single fails if more than one dialog
        // is showing.
        fun sheet() = Screen.dialogs().single().window!!.decorView
        sheet().findViewById<View>(R.id.radio_last_month).performClick()

        // recreate destroys the activity and builds it again from saved state; the restored sheet
        // must still have last month checked.
        history.recreate()
        Screen.waitFor(200) { false }
        assertTrue(sheet().findViewById<RadioButton>(R.id.radio_last_month).isChecked)
    }

    @Test
    fun settingsOpenTheFaq() {
        WalletSession.signIn("135790")
        val settings = open(SettingsBraneliaActivity::class.java)
        click(settings, R.id.text_view_faq)
        val faq = WalletSession.build(settings, FAQBraneliaActivity::class.java)
        // The FAQ loads a web page, so the check reads the WebView shadow's last loaded URL.
        assertTrue(shadowOf(faq.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("FAQBraneLia"))
    }

    @Test
    fun changePinChecksTheOldPinThenSendsTheNewOne() {
        val user = WalletSession.signIn("135790")
        val settings = open(SettingsBraneliaActivity::class.java)
        click(settings, R.id.text_view_change_pin_branelia)
        val verify = WalletSession.build(settings, ChangePinVerificationBraneliaActivity::class.java)
        // A wrong old PIN keeps the user on the verify screen with an error on its pin view.
        enterPin(verify, "111111")
        val pinView = verify.findViewById<EzPinView>(R.id.pin_view)
        assertTrue(Screen.waitFor { pinView.error.isNotEmpty() })
        enterPin(verify, "135790")
        val change = WalletSession.build(verify, ChangePinBraneliaActivity::class.java)
        enterPin(change, "246802")
        val confirm = WalletSession.build(change, ChangePinConfirmationBraneliaActivity::class.java)
        enterPin(confirm, "246802")
        // The new PIN reaches the backend only after the confirmation, and it arrives later, so
        // the stored value is polled.
        assertTrue(Screen.waitFor { wallets.wallet(user).pin == "246802" })
        val done = Screen.waitFor { confirm.supportFragmentManager.fragments.any { it is DialogFragment } }
        assertTrue(done)
        (confirm.supportFragmentManager.fragments.first { it is DialogFragment }).requireView().findViewById<View>(R.id.button_back).performClick()
        WalletSession.next(confirm, SettingsBraneliaActivity::class.java)
    }

    @Test
    fun forgotPinSendsANewPinByEmail() {
        val user = WalletSession.signIn("135790")
        val settings = open(SettingsBraneliaActivity::class.java)
        click(settings, R.id.text_view_change_pin_branelia)
        val verify = WalletSession.build(settings, ChangePinVerificationBraneliaActivity::class.java)
        click(verify, R.id.text_view_forgot_pin)
        val forgot = WalletSession.build(verify, ForgotPinBraneliaActivity::class.java)
        click(forgot, R.id.button_sent_email)
        val code = WalletSession.build(forgot, ForgotPinVerificationBraneliaActivity::class.java)
        // The forgot screen finishes as it hands over to the code screen.
        assertTrue(forgot.isFinishing)
        // The user reads the new PIN from the e-mail; a wrong one is refused and changes nothing.
        val emailed = wallets.wallet(user).emailPin!!
        // Picks a six-digit code that is sure to differ from the e-mailed PIN, whatever PIN the
        // backend generated.
        val wrong = if (emailed == "000000") "111111" else "000000"
        WalletSession.input(code).setText(wrong)
        click(code, R.id.button_submit)
        val pinView = code.findViewById<EzPinView>(R.id.pin_view)
        assertTrue(Screen.waitFor { "PIN dari email tidak sesuai" in pinView.error })
        // The refused code must leave the old PIN in place.
        assertEquals("135790", wallets.wallet(user).pin)
        WalletSession.input(code).setText(emailed)
        click(code, R.id.button_submit)
        assertTrue(Screen.waitFor { code.isFinishing })
        assertEquals("Submit Sukses!", ShadowToast.getTextOfLatestToast())
        assertEquals(emailed, wallets.wallet(user).pin)
    }

    @Test
    fun activationFromPhoneAndPin() {
        // signIn(null) gives a user whose wallet has no PIN yet, so the activation has one to set.
        val user = WalletSession.signIn(null)
        val phone = open(InputPhoneForActivationActivity::class.java)
        phone.findViewById<TextView>(R.id.edit_text_phone).text = user.mobilePhone
        click(phone, R.id.button_next)
        // The profile's number is not loaded here, so the number is confirmed as a new one first.
        val dialog = (phone as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it is DialogFragment }
        dialog?.requireView()?.findViewById<View>(R.id.button_lanjut)?.performClick()
        val pin = WalletSession.build(phone, InputPinBraneliaActivationActivity::class.java)
        enterPin(pin, "864200")
        WalletSession.next(pin, SuccessActivationBraneliaActivity::class.java)
        assertEquals("864200", wallets.wallet(user).pin)
    }

    @Test
    fun topUpListOpensTheChosenBanksAccount() {
        WalletSession.signIn("135790")
        val banks = open(ListTopupPaymentActivity::class.java)
        // The backend lists three banks for top-up.
        assertTrue(Screen.waitFor { list(banks).adapter!!.itemCount == 3 })
        // Measuring and laying the list out at a phone-sized frame creates its view holders;
        // without a layout pass, findViewHolderForAdapterPosition returns null. Position 1 is the
        // second bank.
        list(banks).measure(0, 0)
        list(banks).layout(0, 0, 1080, 1920)
        list(banks).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = WalletSession.build(banks, DetailTopupPaymentActivity::class.java)
        val account = detail.findViewById<TextView>(R.id.text_view_va_bank_number)
        // The account text is checked with polling because the detail loads from the backend; on
        // failure the message lists every visible text.
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { account.text.toString() == "89608-81366667777" })
        // The detail's instructions must come in 2 expandable groups.
        assertEquals(2, detail.findViewById<android.widget.ExpandableListView>(R.id.expandableListView).expandableListAdapter.groupCount)
    }

    @Test
    fun topUpLimitWarningGoesBackToHome() {
        WalletSession.signIn("135790")
        val home = open(BraneliaMainActivity::class.java)
        // The dialog is built and shown directly on the home, since nothing here triggers it; its
        // back-to-home control must finish the home.
        TopUpLimitWarningDialog(home).show()
        Screen.dialogs().last().findViewById<View>(R.id.relatifLayoutBackToHome).performClick()
        assertTrue(home.isFinishing)
    }
}

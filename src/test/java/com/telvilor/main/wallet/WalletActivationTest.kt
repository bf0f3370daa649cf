/*
 * Walks the Compose wallet activation, and the market home's wallet card, through Robolectric.
 * Each next screen is found by draining the activity's queue of started intents and building that
 * screen from the intent that matches. PIN entry finds the first EditText anywhere in the window's
 * view tree, while taps go by visible text through Screen. The backend's wallet record is read
 * after a refused confirmation and again after a matching one, to show the PIN is stored only when
 * both entries agree.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import backend.BackendServer
import backend.WalletRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.ConfirmationPinBraneliaActivity
import com.telvilor.main.branelia.activities.CreatePinBraneliaActivity
import com.telvilor.main.branelia.activities.SuccessActivationBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 2, activation (Compose): a signed-in user without a wallet taps the home's wallet card, which
 * opens the activation screen, creates a six-digit PIN, is refused a confirmation that differs, and
 * activates with the same PIN; the backend then holds the wallet with that PIN.
 */
@RunWith(RobolectricTestRunner::class)
class WalletActivationTest : AppTest() {

    private val server = BackendServer.shared()

    @Test
    fun pinIsCreatedConfirmedAndTheWalletActivated() {
        val user = WalletSession.signIn(null)
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The home's Compose content loads later, so the test waits for a text starting with Saldo
        // before tapping it.
        assertTrue(Screen.waitFor { Screen.composeTexts(home).any { it.startsWith("Saldo") } })
        Screen.tap(home, Screen.composeTexts(home).first { it.startsWith("Saldo") })
        val activation = Robolectric.buildActivity(ActivationBraneliaActivity::class.java,
                next(home, ActivationBraneliaActivity::class.java)).setup().get()
        Screen.tap(activation, "AKTIVASI BRANELIA")
        val create = Robolectric.buildActivity(CreatePinBraneliaActivity::class.java, next(activation, CreatePinBraneliaActivity::class.java)).setup().get()
        // Five digits must be refused on the create screen with its length message, and the flow
        // stays there.
        pinField(create).setText("13579")
        Screen.tap(create, "LANJUT")
        assertTrue(Screen.waitFor { Screen.texts(create).contains("PIN belum 6 digit") })
        pinField(create).setText("135790")
        Screen.tap(create, "LANJUT")

        val confirm = Robolectric.buildActivity(ConfirmationPinBraneliaActivity::class.java, next(create, ConfirmationPinBraneliaActivity::class.java)).setup().get()
        pinField(confirm).setText("135791")
        Screen.tap(confirm, "AKTIVASI")
        assertTrue(Screen.waitFor { Screen.texts(confirm).contains("PIN yang Anda masukan tidak sesuai") })
        // The mismatched confirmation must leave the wallet without a PIN.
        assertNull(WalletRoutes.state(server.state()).wallet(user).pin)
        pinField(confirm).setText("135790")
        Screen.tap(confirm, "AKTIVASI")
        // nextStartedActivity hands out each intent only once, so the success intent is kept in
        // success across polls; the elvis keeps an earlier find when a later poll drains nothing.
        var success: Intent? = null
        assertTrue(Screen.waitFor {
            success = generateSequence { shadowOf(confirm).nextStartedActivity }
                    .firstOrNull { it.component?.className == SuccessActivationBraneliaActivity::class.java.name } ?: success
            success != null
        })
        assertEquals("135790", WalletRoutes.state(server.state()).wallet(user).pin)
        // Built from the captured intent, so the success screen gets whatever extras the
        // confirmation passed.
        val done = Robolectric.buildActivity(SuccessActivationBraneliaActivity::class.java, success).setup().get()
        assertTrue(Screen.composeTexts(done).toString(), Screen.composeTexts(done).contains("braneLia Berhasil di Aktivasi"))
    }

    /** The market home's wallet card: its activation button opens the activation, its top-up button the top-up. */
    @Test
    fun marketWalletCardOpensActivationAndTopUp() {
        WalletSession.signIn(null)
        val market = Robolectric.buildActivity(EzeepasarHomeActivity::class.java).setup().get()
        market.findViewById<View>(R.id.button_aktivasi).performClick()
        next(market, ActivationBraneliaActivity::class.java)
        market.findViewById<View>(R.id.topup_button).performClick()
        next(market, TopUpBraneliaActivity::class.java)
    }

    private fun next(activity: Activity, screen: Class<*>): Intent {
        // generateSequence stops at the first null, so this drains started intents until one
        // matches the screen or the queue is empty; intents before the match are dropped.
        val intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
        // Asserting the class name first gives a readable failure before the !! below.
        assertEquals(screen.name, intent?.component?.className)
        return intent!!
    }

    /** The PIN field: the EditText of the screen's ClearableInputView. */
    private fun pinField(activity: Activity): EditText {
        // A depth-first search that returns the first EditText in child order, or null when the
        // tree has none.
        fun find(view: View): EditText? = when (view) {
            is EditText -> view
            is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // Waits up to 2000 for the field to be attached; the result is ignored, and the next line
        // throws if the field is still missing.
        Screen.waitFor(2000) { find(activity.window.decorView) != null }
        return find(activity.window.decorView)!!
    }
}

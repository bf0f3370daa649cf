/*
 * Tests the legacy transfer screens against the shared backend state under Robolectric.
 * transferScreen() signs up a Prime sender with Rp 50.000 and a receiver, stores a login whose
 * profile carries status 102, and opens the transfer screen from the wallet menu; it also assigns
 * the sender and receiver fields, so it must run before either is read. The first test tries a
 * nominal above the balance and an overlong one, then sends 20.000 through review and PIN and
 * checks both balances. The second opens the scanner from the transfer screen and feeds its result
 * back as the receiver's number.
 */
package com.telvilor.main.wallet

import android.Manifest
import android.widget.EditText
import app.catalog.UserManager
import backend.BackendServer
import backend.BackendState
import backend.WalletRoutes
import com.google.gson.Gson
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BarcodeScannerBraneliaActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaPinConfirmationTransferActivity
import com.telvilor.main.branelia.activities.BraneliaReviewTransferActivity
import com.telvilor.main.branelia.activities.BraneliaTransferActivity
import com.telvilor.main.branelia.dialog.TransferAcceptedDialog
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Job 6, transfer (legacy screens, Pro account): from the wallet menu the user is refused a nominal
 * above the balance, checks the receiver, reviews, and confirms with the PIN. The legacy screens
 * send the nominal as the amount, which the wallet debits whole (its fee inside it).
 */
@RunWith(RobolectricTestRunner::class)
class WalletLegacyTransferTest : AppTest() {

    private val state = BackendServer.shared().state()
    /**
     * A getter, so each use looks up the wallet routes for the current state afresh rather than
     * keeping one instance.
     */
    private val wallets get() = WalletRoutes.state(state)
    /**
     * Set only by transferScreen(); reading it earlier throws.
     */
    private lateinit var sender: BackendState.User
    private lateinit var receiver: BackendState.User

    /** Sari (Pro, Rp 50.000) and Budi signed up; Sari's transfer screen opened from the wallet menu. */
    private fun transferScreen(): BraneliaTransferActivity {
        sender = WalletSession.signIn("135790")
        receiver = state.addUser("budi@example.com", "081311112222", "Budi Santoso", "rahasia2", "654321")
        wallets.wallet(receiver).pin = "111111"
        // Marks the sender's wallet as Prime, the Pro account this flow needs.
        wallets.wallet(sender).cardStatus = WalletRoutes.STATUS_PRIME
        wallets.topUp(sender, 50_000, "BCA")
        // Stores the login with a profile whose status is 102, the value the Prime tests use.
        UserManager.saveLogin(LoginResponse().apply {
            token = state.startSession(sender)
            profile = Gson().fromJson("""{"user_full_name":"Sari","user_mobile_phone":"081366667777","branelia_status_id":102}""", Profile::class.java)
        })
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Transfer")
        return WalletSession.build(menu, BraneliaTransferActivity::class.java)
    }

    @Test
    fun transferFromTheMenu() {
        val transfer = transferScreen()
        transfer.findViewById<EditText>(R.id.inputTransferPhone).setText("081311112222")
        val nominal = transfer.findViewById<EditText>(R.id.inputTransferNominal)
        nominal.setText("60000")
        transfer.findViewById<android.view.View>(R.id.buttonTransferNext).performClick()
        // 60.000 is more than the 50.000 balance, so the screen sets the insufficient-balance
        // error on the nominal field and does not move on.
        assertEquals(transfer.getString(R.string.branelia_transfer_balance_insufficient), nominal.error?.toString())
        // A nominal too long for a Long is refused the same way.
        nominal.error = null
        // Twenty digits are more than a Long holds, whose maximum has nineteen.
        nominal.setText("99999999999999999999")
        transfer.findViewById<android.view.View>(R.id.buttonTransferNext).performClick()
        assertEquals(transfer.getString(R.string.branelia_transfer_balance_insufficient), nominal.error?.toString())
        // 20.000 is within the balance, so this click goes on to the review screen.
        nominal.setText("20000")
        transfer.findViewById<android.view.View>(R.id.buttonTransferNext).performClick()

        val review = WalletSession.build(transfer, BraneliaReviewTransferActivity::class.java)
        assertTrue(Screen.texts(review).toString(), Screen.texts(review).containsAll(listOf("Budi Santoso", "Rp 20.000")))
        review.findViewById<EditText>(R.id.inputReviewMessage).setText("makan siang")
        review.findViewById<android.view.View>(R.id.buttonReviewTransfer).performClick()

        val pin = WalletSession.build(review, BraneliaPinConfirmationTransferActivity::class.java)
        pin.findViewById<EditText>(R.id.branelia_pin_code).setText("135790")
        pin.findViewById<android.view.View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is TransferAcceptedDialog } })
        // The nominal is debited whole: 50.000 − 20.000 = 30.000.
        assertEquals(30_000L, wallets.wallet(sender).balance)
        // The receiver gets 19.000, so the 1.000 fee comes out of the 20.000 nominal.
        assertEquals(19_000L, wallets.wallet(receiver).balance)
        // The message typed on the review screen must end up on the receiver's transaction.
        assertEquals("makan siang", wallets.wallet(receiver).transactions[0].message)
    }

    /** Job 14: the scan icon opens the wallet's scanner, which hands the receiver's "My ID" QR (their number) back. */
    @Test
    fun scannedMyIdFillsTheReceiver() {
        val transfer = transferScreen()
        // Camera permission is granted up front so the scanner does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric's MediaPlayer shadow fails for a data source it has no media info for; this
        // provider supplies a default for any source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The scanner's text in this run is taken from this property, here the receiver's phone;
        // the finally block clears it so no later test sees it.
        System.setProperty("scanner.text", receiver.mobilePhone)
        try {
            transfer.findViewById<android.view.View>(R.id.imageViewScanBarcode).performClick()
            // The scan icon starts the scanner for a result, so the intent is taken from the
            // started-for-result queue.
            val scan = shadowOf(transfer).nextStartedActivityForResult
            assertEquals(BarcodeScannerBraneliaActivity::class.java.name, scan.intent.component?.className)
            val scanner = Robolectric.buildActivity(BarcodeScannerBraneliaActivity::class.java, scan.intent).setup().get()
            // The scanner finishes by itself once it has a text, which sets its result code and
            // intent.
            assertTrue(Screen.waitFor { scanner.isFinishing })
            // Passing the original intent lets the shadow match the request and hand the scanner's
            // result to the transfer screen.
            shadowOf(transfer).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        } finally {
            System.clearProperty("scanner.text")
        }
        assertEquals(receiver.mobilePhone, transfer.findViewById<EditText>(R.id.inputTransferPhone).text.toString())
    }
}

/*
 * Covers the sign-up paths that end in a card: an active card with its PIN, a card not yet active,
 * a new eCard, a merchant's pro card that is migrated, and a card another member already holds.
 * The @Before hook resets the shared backend state and prints one active card. The private helpers
 * walk sign-in, the sign-up form, the phone OTP and the card choice in order, each opening the
 * next screen with BillsApp.open from the intent the previous one started. Each test extends that
 * path with its own steps, then checks the success screen's text and the user and cards the
 * backend holds.
 */
package com.telvilor.main.start

import android.app.Activity
import android.view.View
import android.widget.EditText
import backend.BackendServer
import backend.CardRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.bills.BillsApp
import com.telvilor.main.registration.activity.AddCardForSignUpActivity
import com.telvilor.main.registration.activity.CheckPhysicalCardActivity
import com.telvilor.main.registration.activity.RegisterUserWithActiveCardActivity
import com.telvilor.main.registration.activity.RegisteredCardActivity
import com.telvilor.main.registration.activity.RegistrationActivity
import com.telvilor.main.registration.activity.RegistrationPysicalCardMigrationActivity
import com.telvilor.main.registration.activity.SignUpActivity
import com.telvilor.main.registration.activity.SignUpUserWithECardActivity
import com.telvilor.main.registration.activity.SignUpVerificationActivity
import com.telvilor.main.registration.activity.SuccessRegisterUserWithCardActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 4, the sign-up with a physical card: from the sign-up form the user gives name, birth date
 * and phone, verifies the phone, picks "register a card", types the card number and its PIN (or
 * picks a new eCard and makes its PIN); a card not active yet registers without a PIN; a
 * card someone holds already shows whose it is; a merchant's pro eCard is migrated to the new user.
 */
@RunWith(RobolectricTestRunner::class)
class PhysicalCardSignUpTest : AppTest() {

    private val state = BackendServer.shared().state()

    @Before
    fun reset() {
        state.reset()
        // An active card with PIN 135790; the active-card test types exactly this number and PIN.
        CardRoutes.state(state).printCard("5000111122223333", "135790")
    }

    /** Sign-in, sign-up, the card sign-up form and the phone's OTP; returns the card choice. */
    private fun upToTheCardChoice(): AddCardForSignUpActivity {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.signUpButton).performClick()
        // Sign-in's sign-up button leads to RegistrationActivity, whose own sign-up button opens
        // the card sign-up form.
        val registration = BillsApp.open<RegistrationActivity>(Screen.started(signIn, RegistrationActivity::class.java))
        registration.findViewById<View>(R.id.buttonSignUp).performClick()
        val form = BillsApp.open<SignUpActivity>(Screen.started(registration, SignUpActivity::class.java))
        form.findViewById<EditText>(R.id.editTextName).setText("Budi Santoso")
        form.findViewById<EditText>(R.id.editTextBirthPlace).setText("17/08/1990")
        form.findViewById<EditText>(R.id.editTextPhoneNumber).setText("081298765432")
        form.findViewById<View>(R.id.buttonSignUp).performClick()
        val otp = BillsApp.open<SignUpVerificationActivity>(Screen.started(form, SignUpVerificationActivity::class.java))
        // The OTP is read from the backend for the phone typed above; the user created later is
        // looked up by this number too.
        otp.findViewById<PinEntryView>(R.id.pin_entry).setText(state.otpSentTo("081298765432"))
        otp.findViewById<View>(R.id.buttonVerify).performClick()
        // After the phone is verified comes the card choice, where tests pick register-a-card or a
        // new eCard.
        return BillsApp.open(Screen.started(otp, AddCardForSignUpActivity::class.java))
    }

    private fun upToTheCardNumber(): CheckPhysicalCardActivity {
        val choice = upToTheCardChoice()
        // layoutRegisterCard is the register-a-card option; the new-eCard test uses layoutAddCard
        // instead.
        choice.findViewById<View>(R.id.layoutRegisterCard).performClick()
        return BillsApp.open(Screen.started(choice, CheckPhysicalCardActivity::class.java))
    }

    /**
     * Types a card number and submits, returning the PIN screen, so this helper fits only cards
     * that ask for their PIN.
     */
    private fun activeCardPin(check: CheckPhysicalCardActivity, number: String): RegisterUserWithActiveCardActivity {
        check.findViewById<EditText>(R.id.editTextCardNumber).setText(number)
        check.findViewById<View>(R.id.buttonRegister).performClick()
        return BillsApp.open(Screen.started(check, RegisterUserWithActiveCardActivity::class.java))
    }

    @Test
    fun newUserSignsUpWithAnActiveCardAndItsPin() {
        val pin = activeCardPin(upToTheCardNumber(), "5000111122223333")
        pin.findViewById<PinEntryView>(R.id.pinEntryView).setText("135790")
        pin.findViewById<View>(R.id.buttonSubmitPin).performClick()

        val success = BillsApp.open<Activity>(Screen.started(pin, SuccessRegisterUserWithCardActivity::class.java))
        // Checks the exact label Nomor Kartu: followed by the number; the failure message lists
        // every text shown.
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: 5000111122223333" in Screen.texts(success))
        // !! fails the test when no user exists for the phone, since this form takes no email.
        val user = state.findUser("081298765432")!!
        assertEquals("Budi Santoso", user.fullName)
        assertEquals("5000111122223333", user.cards.single().number)
    }

    @Test
    fun aCardNotActiveYetRegistersStraightAway() {
        // A null PIN prints a card not active yet; the check screen goes straight to success, with
        // no PIN screen.
        CardRoutes.state(state).printCard("5000777788889999", null)
        val check = upToTheCardNumber()
        check.findViewById<EditText>(R.id.editTextCardNumber).setText("5000777788889999")
        check.findViewById<View>(R.id.buttonRegister).performClick()

        val success = BillsApp.open<Activity>(Screen.started(check, SuccessRegisterUserWithCardActivity::class.java))
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: 5000777788889999" in Screen.texts(success))
        assertEquals("5000777788889999", state.findUser("081298765432")!!.cards.single().number)
    }

    @Test
    fun newUserSignsUpWithANewECard() {
        val choice = upToTheCardChoice()
        choice.findViewById<View>(R.id.layoutAddCard).performClick()
        val pin = BillsApp.open<Activity>(Screen.started(choice, SignUpUserWithECardActivity::class.java))
        pin.findViewById<PinEntryView>(R.id.pinEntryPin).setText("112233")
        pin.findViewById<PinEntryView>(R.id.pinEntryConfirmPin).setText("112233")
        pin.findViewById<View>(R.id.buttonCreate).performClick()

        // Only requires that the eCard screen started home; no success screen is built on this
        // path.
        Screen.started(pin, MainV2Activity::class.java)
        assertEquals("112233", state.findUser("081298765432")!!.cards.single().pin)
    }

    @Test
    fun aMerchantsProCardIsMigratedWithItsPin() {
        // proMerchant sends this card to the migration screen instead of the active-card PIN
        // screen.
        CardRoutes.state(state).printCard("5000444455556666", "246810").proMerchant = true
        val check = upToTheCardNumber()
        check.findViewById<EditText>(R.id.editTextCardNumber).setText("5000444455556666")
        check.findViewById<View>(R.id.buttonRegister).performClick()
        val pin = BillsApp.open<Activity>(Screen.started(check, RegistrationPysicalCardMigrationActivity::class.java))
        pin.findViewById<PinEntryView>(R.id.pinEntryView).setText("246810")
        pin.findViewById<View>(R.id.buttonSubmitPin).performClick()

        val success = BillsApp.open<Activity>(Screen.started(pin, SuccessRegisterUserWithCardActivity::class.java))
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: 5000444455556666" in Screen.texts(success))
        assertEquals("5000444455556666", state.findUser("081298765432")!!.cards.single().number)
        // After migration the number is no longer among the printed physical cards.
        assertEquals(null, CardRoutes.state(state).physical["5000444455556666"])
    }

    @Test
    fun aCardSomeoneHoldsShowsItsOwner() {
        // addUser gives Sari one card whose PIN is the last argument, typed on the PIN screen
        // below.
        val owner = state.addUser("sari@example.com", "081311112222", "Sari", "rahasia1", "111222")
        val held = owner.cards.single().number
        val pin = activeCardPin(upToTheCardNumber(), held)
        pin.findViewById<PinEntryView>(R.id.pinEntryView).setText("111222")
        pin.findViewById<View>(R.id.buttonSubmitPin).performClick()

        val registered = BillsApp.open<Activity>(Screen.started(pin, RegisteredCardActivity::class.java))
        // waitFor lets the owner text appear late; it must name Sari's address.
        assertTrue(Screen.texts(registered).toString(), Screen.waitFor {
            "Kartu Anda terdeteksi telah melakukan registrasi dan tersambung dengan sari@example.com" in Screen.texts(registered)
        })
        // No user may be created for Budi's phone when the card is already taken.
        assertEquals(null, state.findUser("081298765432"))
    }
}

/*
 * Drives the card PIN screens against the test backend and checks the PIN stored on the backend
 * user's card after each flow. Each test signs a member in with CardsApp.member and walks from a
 * card's detail or the My E-Card list to a PIN screen. It fills PinEntryView fields with the local
 * pin helper, presses the screen's button and opens whichever activity was started next. Wrong
 * input (a wrong current PIN, a wrong OTP, a short card number) is tried before the valid input,
 * so the checks show the wrong attempt did not change the PIN.
 */
package com.telvilor.main.loyalty

import android.view.View
import android.widget.EditText
import app.di3.ViewIds
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.loyalty.card.activity.CardPinActivity
import com.telvilor.main.loyalty.card.activity.CardPinMigrationActivity
import com.telvilor.main.loyalty.card.activity.ChangeCardPinActivity
import com.telvilor.main.loyalty.card.activity.ChangePinMigrationActivity
import com.telvilor.main.loyalty.card.activity.SuccessPinMigrationActivity
import com.telvilor.main.loyalty.ForgotPinActivity
import androidx.recyclerview.widget.RecyclerView
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 1, the card PIN: changed with the current PIN, reset with the SMS code when forgotten, and
 * an old 4-digit PIN moved to 6 digits when the card is opened; My E-Card's forgot-PIN entry resets
 * the PIN of a card by its typed number.
 */
@RunWith(RobolectricTestRunner::class)
class CardPinTest : AppTest() {

    /**
     * Puts the whole value into the PinEntryView with the given id in one setText call.
     */
    private fun pin(screen: android.app.Activity, id: Int, value: String) = screen.findViewById<PinEntryView>(id).setText(value)

    @Test
    fun thePinChangesOnlyWithTheCurrentPin() {
        val user = CardsApp.member("Wati", "081211110004")
        val detail = CardsApp.firstCardDetail(user)
        shadowOf(detail).clickMenuItem(R.id.action_request_or_pin)
        val menu = CardsApp.open(detail, CardPinActivity::class.java)
        menu.findViewById<View>(ViewIds.buttonChangePin).performClick()
        val change = CardsApp.open(menu, ChangeCardPinActivity::class.java)
        // 111111 is not the member's default PIN 123456, so the backend must reject it and keep
        // the stored PIN unchanged.
        pin(change, ViewIds.currentPinEntry, "111111")
        pin(change, ViewIds.newPinEntry, "135790")
        pin(change, ViewIds.confirmPinEntry, "135790")
        change.findViewById<View>(ViewIds.submitButton).performClick()
        assertTrue(Screen.texts(change).toString(), Screen.waitFor { Screen.texts(change).any { "PIN kartu salah" in it } })
        assertEquals("123456", user.cards[0].pin)

        // Batal dismisses the error; only the current PIN is typed again, and the new and confirm
        // fields still hold 135790, which the final check expects.
        Screen.press(change, "Batal")
        pin(change, ViewIds.currentPinEntry, "123456")
        change.findViewById<View>(ViewIds.submitButton).performClick()
        assertTrue(Screen.texts(change).toString(), Screen.waitFor { "Ganti Pin kartu berhasil" in Screen.texts(change) })
        assertEquals("135790", user.cards[0].pin)
    }

    @Test
    fun aForgottenPinIsResetWithTheSmsCode() {
        val user = CardsApp.member("Eka", "081211110005")
        val detail = CardsApp.firstCardDetail(user)
        shadowOf(detail).clickMenuItem(R.id.action_request_or_pin)
        val menu = CardsApp.open(detail, CardPinActivity::class.java)
        menu.findViewById<View>(ViewIds.buttonRequestPin).performClick()
        val forgot = CardsApp.open(menu, ForgotPinActivity::class.java)
        // Waits until the backend has recorded an OTP for the phone and the screen shows its
        // confirmation, so the code read next is not null.
        assertTrue(Screen.waitFor { CardsApp.state.otpSentTo(user.mobilePhone) != null && "Terima Kasih" in Screen.texts(forgot) })
        val otp = CardsApp.state.otpSentTo(user.mobilePhone)
        // A code that is surely wrong: one more than the real one, wrapped at a million and
        // zero-padded to six digits, so 999999 becomes 000000 and 004512 becomes 004513.
        pin(forgot, ViewIds.pinEntryOtp, String.format("%06d", (otp.toInt() + 1) % 1_000_000))
        assertTrue(Screen.texts(forgot).toString(), Screen.waitFor { Screen.texts(forgot).any { "Kode OTP salah" in it } })

        // Entering the correct code is enough to move on to the new-PIN screen; no submit button
        // is pressed.
        pin(forgot, ViewIds.pinEntryOtp, otp)
        val reset = CardsApp.open(forgot, ChangePinMigrationActivity::class.java)
        pin(reset, ViewIds.migrationPinEntry, "975310")
        pin(reset, ViewIds.migrationConfirmPinEntry, "975310")
        reset.findViewById<View>(ViewIds.submitButton).performClick()
        CardsApp.open(reset, SuccessPinMigrationActivity::class.java)
        assertEquals("975310", user.cards[0].pin)
    }

    @Test
    fun aPhysicalCardPinIsResetFromMyCardsByItsNumber() {
        val user = CardsApp.member("Rudi", "081211110015")
        val cards = CardsApp.myCards()
        shadowOf(cards).clickMenuItem(R.id.action_forgot_pin)
        val physical = CardsApp.open(cards, ForgotPINPhysicalCardActivity::class.java)
        val number = physical.findViewById<EditText>(ViewIds.editCardNumber)
        // Dropping the first digit leaves the number one digit short, so the screen's own length
        // check sets this error on the field.
        number.setText(user.cards[0].number.drop(1))
        physical.findViewById<View>(ViewIds.buttonSubmit).performClick()
        assertEquals("Nomor kartu kurang dari 16 digit", number.error)

        number.setText(user.cards[0].number)
        physical.findViewById<View>(ViewIds.buttonSubmit).performClick()
        val forgot = CardsApp.open(physical, ForgotPinActivity::class.java)
        assertTrue(Screen.waitFor { CardsApp.state.otpSentTo(user.mobilePhone) != null && "Terima Kasih" in Screen.texts(forgot) })
        pin(forgot, ViewIds.pinEntryOtp, CardsApp.state.otpSentTo(user.mobilePhone))
        val reset = CardsApp.open(forgot, ChangePinMigrationActivity::class.java)
        pin(reset, ViewIds.migrationPinEntry, "864201")
        pin(reset, ViewIds.migrationConfirmPinEntry, "864201")
        reset.findViewById<View>(ViewIds.submitButton).performClick()
        val success = CardsApp.open(reset, SuccessPinMigrationActivity::class.java)
        assertEquals("864201", user.cards[0].pin)
        // Closing the success screen closes each screen of the reset down to My E-Card.
        success.findViewById<View>(ViewIds.doneButton).performClick()
        // Each back asserts the child finished and hands its result to the parent, which must then
        // finish in turn; the chain ends with the number-entry screen finishing.
        CardsApp.back(success, reset)
        CardsApp.back(reset, forgot)
        CardsApp.back(forgot, physical)
        assertTrue(physical.isFinishing)
    }

    @Test
    fun aFourDigitPinIsMovedToSixDigits() {
        // The card is created with a 4-digit PIN, so its Ubah PIN choice leads to the migration
        // screen.
        val user = CardsApp.member("Nur", "081211110006", pin = "1234")
        val cards = CardsApp.myCards()
        cards.findViewById<RecyclerView>(ViewIds.historyList).getChildAt(0).findViewById<View>(ViewIds.cardContainerView).performClick()
        Screen.press(cards, "Ubah PIN")
        val migrate = CardsApp.open(cards, CardPinMigrationActivity::class.java)
        pin(migrate, ViewIds.pinCurrent, "1234")
        pin(migrate, ViewIds.pinNew, "222333")
        pin(migrate, ViewIds.pinConfirm, "222333")
        migrate.findViewById<View>(ViewIds.buttonConfirm).performClick()
        CardsApp.open(migrate, SuccessPinMigrationActivity::class.java)
        assertEquals("222333", user.cards[0].pin)
    }
}

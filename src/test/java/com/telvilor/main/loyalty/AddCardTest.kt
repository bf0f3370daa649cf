/*
 * Tests each way of adding a card from the My E-Card screen against the shared backend state in
 * CardsApp: a new eCard, a printed physical card, a merchant's pro card in its different cases,
 * and an old membership card moved onto a new eCard. Each test starts a fresh member through
 * CardsApp.member, seeds the cards or old members it needs in CardRoutes state, goes through the
 * add-card screen with the addCard helper and answers PIN dialogs with enterPin. Screens are
 * opened and left through CardsApp.open and CardsApp.back, and results are checked both on the
 * screens shown and in the member's card list, where the member's starting card sits at index 0.
 */
package com.telvilor.main.loyalty

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.di3.ViewIds
import backend.CardRoutes
import backend.OutletRoutes
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.loyalty.card.activity.ChooseCardMigrationActivity
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.loyalty.card.activity.AddCardActivity
import com.telvilor.main.loyalty.card.activity.CreateEcardActivity
import com.telvilor.main.loyalty.card.activity.MembershipVerifyPhoneNumberActivity
import com.telvilor.main.loyalty.card.activity.RegisterPhysicalEcardActivity
import com.telvilor.main.loyalty.card.activity.SuccessAddCardActivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 1, adding a card from My E-Card: a new eCard with its own PIN, an eCard that takes over an
 * old membership card (its phone verified by SMS code), and a physical card from a store
 * registered with the PIN printed for it, or, a merchant's pro card, moved onto the member's card of
 * that merchant chosen from their list, registered after its PIN while the member holds none, or
 * moved at once onto the one they hold when it was never activated.
 */
@RunWith(RobolectricTestRunner::class)
class AddCardTest : AppTest() {

    @Test
    fun aNewECardJoinsMyCards() {
        // The member starts with one card, so the new eCard becomes user.cards[1].
        val user = CardsApp.member("Sari", "081211110001")
        val cards = CardsApp.myCards()
        shadowOf(cards).clickMenuItem(R.id.action_add_card)
        val add = CardsApp.open(cards, AddCardActivity::class.java)
        add.findViewById<View>(ViewIds.layoutCreateECard).performClick()
        val create = CardsApp.open(add, CreateEcardActivity::class.java)
        create.findViewById<PinEntryView>(ViewIds.pinEntryView).setText("246810")
        // The confirm PIN differs from the PIN in its last digit, so registration is refused with
        // the confirm-PIN error.
        create.findViewById<PinEntryView>(ViewIds.pinEntryViewConfirm).setText("246811")
        create.findViewById<View>(ViewIds.buttonRegister).performClick()
        assertTrue(Screen.texts(create).toString(), Screen.waitFor { "Pin konfirmasi salah" in Screen.texts(create) })

        create.findViewById<PinEntryView>(ViewIds.pinEntryViewConfirm).setText("246810")
        create.findViewById<View>(ViewIds.buttonRegister).performClick()
        val success = CardsApp.open(create, SuccessAddCardActivity::class.java)
        // The test never chooses the new card's number, so it is read from the member's card list.
        val number = user.cards[1].number
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: $number" in Screen.texts(success))
        success.findViewById<View>(ViewIds.confirmButton).performClick()
        // The screens are closed back down to My E-Card in order, so the card list can be checked
        // there.
        CardsApp.back(success, create)
        CardsApp.back(create, add)
        CardsApp.back(add, cards)
        // The list shows the number in groups of four joined by spaces, so 1234567812345678 shows
        // as "1234 5678 1234 5678".
        assertTrue(Screen.waitFor { number.chunked(4).joinToString(" ") in Screen.texts(cards) })
        // The PIN typed on the create screen is the one stored on the card.
        assertEquals("246810", user.cards[1].pin)
    }

    @Test
    fun aPhysicalCardIsRegisteredWithItsPin() {
        val user = CardsApp.member("Bayu", "081211110002")
        // Seeds a physical card with its number and the PIN printed for it.
        CardRoutes.state(CardsApp.state).printCard("5000123412341234", "654321")
        val register = addCard(ViewIds.layoutRegisterCard, RegisterPhysicalEcardActivity::class.java)
        register.findViewById<EditText>(ViewIds.editTextCardNumber).setText("5000123412341234")
        register.findViewById<View>(ViewIds.buttonRegister).performClick()

        // A wrong PIN is refused, and the member still holds only the card they started with.
        enterPin("111111")
        assertTrue(Screen.texts(register).toString(), Screen.waitFor { Screen.texts(register).any { "PIN kartu salah" in it } })
        assertEquals(1, user.cards.size)
        // Closing the error lets the PIN dialog be answered again with the right PIN.
        Screen.press(register, "ok")

        enterPin("654321")
        val success = CardsApp.open(register, SuccessAddCardActivity::class.java)
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: 5000123412341234" in Screen.texts(success))
        assertEquals("5000123412341234", user.cards[1].number)
    }

    @Test
    fun aMerchantsProCardMovesOntoTheChosenCardOfThatMerchant() {
        val user = CardsApp.member("Dedi", "081211110016")
        val outlets = OutletRoutes.state(CardsApp.state)
        // freeProgramId 77 ties the outlet to program 77, the program the two cards below are
        // mapped to.
        val brand = outlets.addOutlet("Kopi Senja", "Kopi susu", "Minuman").apply { freeProgramId = 77L }
        val cardsState = CardRoutes.state(CardsApp.state)
        // Each added card's number is mapped to program 77, so the member holds two cards of that
        // merchant, at indexes 1 and 2.
        repeat(2) { cardsState.programOfCard[CardsApp.state.addCard(user, "111111").number] = 77L }
        // The pro card names the outlet by its nou, which links it to the member's two program-77
        // cards.
        cardsState.printCard("5000777788889999", "654321").apply { proMerchant = true; merchantNou = brand.nou }
        val register = addCard(ViewIds.layoutRegisterCard, RegisterPhysicalEcardActivity::class.java)
        register.findViewById<EditText>(ViewIds.editTextCardNumber).setText("5000777788889999")
        register.findViewById<View>(ViewIds.buttonRegister).performClick()

        // The merchant's two cards are offered; the second one is chosen and the pro card's PIN given.
        val choose = CardsApp.open(register, ChooseCardMigrationActivity::class.java)
        val list = choose.findViewById<RecyclerView>(ViewIds.historyList)
        assertTrue(Screen.waitFor { list.childCount == 2 })
        // The card at index 2 is chosen; its row is found by its number, not by its position in
        // the list.
        val chosen = user.cards[2].number
        (0 until 2).map { list.getChildAt(it) }.first { chosen in Screen.texts(it) }.performClick()
        // The last dialog with an OK button is the PIN dialog the choice opened.
        val dialog = Screen.dialogs().last { it.findViewById<View>(R.id.buttonOk) != null }
        dialog.findViewById<PinEntryView>(R.id.pinEntryView).setText("654321")
        dialog.findViewById<View>(R.id.buttonOk).performClick()
        val success = CardsApp.open(choose, SuccessAddCardActivity::class.java)
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: 5000777788889999" in Screen.texts(success))
        // Cards 0 and 1 keep their places, and where the chosen card was last the pro card's
        // number now stands.
        assertEquals(listOf(user.cards[0].number, user.cards[1].number, "5000777788889999"), user.cards.map { it.number })
        assertTrue(user.cards.none { it.number == chosen })
    }

    @Test
    fun aMerchantsActiveCardIsRegisteredAfterItsPinAndAnInactiveOneAtOnce() {
        val user = CardsApp.member("Wati", "081211110017")
        val brand = OutletRoutes.state(CardsApp.state).addOutlet("Kopi Senja", "Kopi susu", "Minuman").apply { freeProgramId = 77L }
        val cardsState = CardRoutes.state(CardsApp.state)
        cardsState.printCard("5000777788881111", "654321").apply { proMerchant = true; merchantNou = brand.nou }
        // A null PIN makes this the card sent without any PIN dialog further down.
        cardsState.printCard("5000777788882222", null).apply { proMerchant = true; merchantNou = brand.nou }

        // The active card, while the member holds no card of the merchant: its PIN, and it joins the cards.
        val register = addCard(ViewIds.layoutRegisterCard, RegisterPhysicalEcardActivity::class.java)
        register.findViewById<EditText>(ViewIds.editTextCardNumber).setText("5000777788881111")
        register.findViewById<View>(ViewIds.buttonRegister).performClick()
        // The member holds no card of this merchant yet, so the card is registered after its PIN.
        enterPin("654321")
        val success = CardsApp.open(register, SuccessAddCardActivity::class.java)
        assertTrue(Screen.texts(success).toString(), "Nomor Kartu: 5000777788881111" in Screen.texts(success))

        // The inactive card is sent at once and moves onto the member's one card of the merchant.
        val again = addCard(ViewIds.layoutRegisterCard, RegisterPhysicalEcardActivity::class.java)
        again.findViewById<EditText>(ViewIds.editTextCardNumber).setText("5000777788882222")
        again.findViewById<View>(ViewIds.buttonRegister).performClick()
        // No PIN dialog is answered here; the success screen opens straight after the register
        // button.
        val moved = CardsApp.open(again, SuccessAddCardActivity::class.java)
        assertTrue(Screen.texts(moved).toString(), "Nomor Kartu: 5000777788882222" in Screen.texts(moved))
        // Before this step the list was the starting card then 5000777788881111; the inactive card
        // takes the latter's place, leaving two cards.
        assertEquals(listOf(user.cards[0].number, "5000777788882222"), user.cards.map { it.number })
    }

    @Test
    fun anOldMembershipCardMovesToANewECardAfterItsSmsCode() {
        val user = CardsApp.member("Lina", "081211110014")
        CardRoutes.state(CardsApp.state).addPromoCode("KOPILAMA", "Pindah member Kopi Senja", true)
        // An old membership card with its phone and 250 points; those points must reach the member
        // once the card moves.
        CardRoutes.state(CardsApp.state).addOldMember("7700112233", "081377770000", 250)
        val create = addCard(ViewIds.layoutCreateECard, CreateEcardActivity::class.java)
        // The promo code is entered in a dialog opened from the create screen, and its success is
        // confirmed with ok before the card details are typed.
        create.findViewById<View>(ViewIds.buttonPromoCode).performClick()
        val promo = Screen.dialogs().last()
        promo.findViewById<EditText>(R.id.editTextPromoCode).setText("KOPILAMA")
        promo.findViewById<View>(R.id.buttonOk).performClick()
        assertTrue(Screen.texts(create).toString(), Screen.waitFor { "Kode promo telah terpasang" in Screen.texts(create) })
        Screen.press(create, "ok")

        // The old card's number with a matching PIN pair leads to the SMS-code prompt instead of
        // registering at once.
        create.findViewById<EditText>(ViewIds.editTextCardNumber).setText("7700112233")
        create.findViewById<PinEntryView>(ViewIds.pinEntryView).setText("135135")
        create.findViewById<PinEntryView>(ViewIds.pinEntryViewConfirm).setText("135135")
        create.findViewById<View>(ViewIds.buttonRegister).performClick()
        assertTrue(Screen.texts(create).toString(), Screen.waitFor { Screen.texts(create).any { "verifikasi dengan kode OTP" in it } })
        Screen.press(create, "Lanjut")
        val verify = CardsApp.open(create, MembershipVerifyPhoneNumberActivity::class.java)
        // The SMS code is read from what the backend sent to the old card's phone.
        verify.findViewById<PinEntryView>(ViewIds.pinEntryOtp).setText(CardsApp.state.otpSentTo("081377770000"))
        verify.findViewById<View>(ViewIds.buttonVerify).performClick()
        // The verify screen finishes on success; back on the create screen the success screen then
        // opens.
        assertTrue(Screen.waitFor { verify.isFinishing })
        CardsApp.back(verify, create)
        CardsApp.open(create, SuccessAddCardActivity::class.java)
        // The starting card plus the new eCard make two, and the 250 points come from the old
        // card, since this member had no points set.
        assertEquals(2, user.cards.size)
        assertEquals(250L, user.points)
    }

    @Test
    fun theVerifyScreenOpenedWithoutACodeAsksForOne() {
        CardsApp.member("Rina", "081211110018")
        CardRoutes.state(CardsApp.state).addOldMember("7700112244", "081377770001", 100)
        // createIntent is given only the old card's number, with no code.
        val intent = MembershipVerifyPhoneNumberActivity.createIntent(RuntimeEnvironment.getApplication(), "7700112244")
        val verify = Robolectric.buildActivity(MembershipVerifyPhoneNumberActivity::class.java, intent).setup().get()
        // Opening the screen alone must make the backend send a code to the old card's phone.
        assertTrue(Screen.texts(verify).toString(), Screen.waitFor { CardsApp.state.otpSentTo("081377770001") != null })
    }

    /** The PIN typed into the PIN dialog shown, and OK pressed. */
    private fun enterPin(pin: String) {
        // Waits for a dialog with an OK button and answers the last such dialog, so the newest PIN
        // dialog gets the PIN.
        assertTrue(Screen.waitFor { Screen.dialogs().any { it.findViewById<View>(R.id.buttonOk) != null } })
        val dialog = Screen.dialogs().last { it.findViewById<View>(R.id.buttonOk) != null }
        dialog.findViewById<PinEntryView>(R.id.pinEntryView).setText(pin)
        dialog.findViewById<View>(R.id.buttonOk).performClick()
    }

    /** My E-Card's add menu, then the way of adding [way] on the add-card screen: the screen of [type] it opens. */
    private fun <T : Activity> addCard(way: Int, type: Class<T>): T {
        // My E-Card is opened fresh on each call, so the helper can be used twice in one test.
        val cards = CardsApp.myCards()
        shadowOf(cards).clickMenuItem(R.id.action_add_card)
        val add = CardsApp.open(cards, AddCardActivity::class.java)
        add.findViewById<View>(way).performClick()
        return CardsApp.open(add, type)
    }
}

/*
 * Opens each gift-card confirmation directly by intent instead of walking the UI to it. The extras
 * come from a backend card, the catalog and the intents of the screens that lead to each
 * confirmation. Each payment test then pays, checks the card's balance drop and checks the record
 * the backend keeps for the user. The last two tests drive the chooser alone: one with nothing
 * selected, one with a card handed straight to its adapter.
 */
package com.telvilor.main.bills

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.PpobManager
import app.network3.ApiClient
import app.seltabex.GiftCardAdapter
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.seltabex.activities.ChooseGiftCardActivity
import com.telvilor.main.seltabex.activities.ConfirmationDranoToPurchaseWithGiftcardiActivity
import com.telvilor.main.seltabex.activities.ConfirmationPLNPurchaseWithGiftCardActivity
import com.telvilor.main.seltabex.activities.ConfirmationPulsaPurchaseWithGiftCardActivity
import giftcard.data.GiftCard
import giftcard.data.GiftCardItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The three gift-card confirmations, opened by their intents with the extras they read (the
 * product or deal, the number or inquiry, the chosen gift cards and their value): each pays with
 * the user's gift card, which the backend debits.
 */
@RunWith(RobolectricTestRunner::class)
class GiftCardConfirmationTest : AppTest() {

    /**
     * Adds a 50,000 card owned by the user and builds the cart item the confirmations read. The
     * item is parsed with the app's Gson so the JSON field names map as the app maps them, and its
     * id ties it to the backend card that is debited.
     */
    private fun giftCard(user: backend.BackendState.User): Pair<BillsRoutes.GiftCard, ArrayList<GiftCardItem>> {
        val card = BillsRoutes.state(BillsApp.server.state()).addGiftCard("EZG4444555566667777", "Kopi Kenangan Senja", 50_000.0).apply { ownerId = user.id }
        val item = ApiClient.getGson().fromJson("""{"tezgiftcard_id":${card.id},"tezgiftcard_balance":50000}""", GiftCardItem::class.java)
        return card to arrayListOf(item)
    }

    @Test
    fun creditIsPaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val (card, cart) = giftCard(user)
        // The pulsa screen for this number is opened before the catalog is read for the intent
        // below; its result is not used.
        BillsApp.pulsa("081377778888")
        val confirmation = BillsApp.open<ConfirmationPulsaPurchaseWithGiftCardActivity>(Intent(BillsApp.context(), ConfirmationPulsaPurchaseWithGiftCardActivity::class.java)
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.product", PpobManager.getProducts().first { it.name == "Telkomsel 25.000" })
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.phonenumber", "081377778888")
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcart", cart)
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcartvalue", 50_000L)
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.PAYMENT", PpobManager.getPaymentCategories().first { it.isCategoryFive }.findFirstPaymentType()))
        // "Telkomsel 25.000" is shown at 25,500; taken from the card's 50,000 it leaves the 24,500
        // expected on the receipt.
        assertTrue(Screen.texts(confirmation).toString(), "Rp 25.500" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.btnPay).performClick()
        // Waits on the backend card rather than the screen; 50,000 − 25,500 = 24,500 is exact in a
        // double, so plain equality holds.
        assertTrue(Screen.waitFor { card.balance == 50_000.0 - 25_500.0 })
        // the receipt shows what is left on the card; closing it closes the screen with OK
        val receipt = Screen.shown<app.dialog4.PurchaseSuccessDialog>()
        assertTrue(Screen.texts(receipt.window!!.decorView).toString(), "Rp 24.500" in Screen.texts(receipt.window!!.decorView))
        receipt.dismiss()
        // Dismissing the receipt is what must finish the confirmation.
        assertTrue(Screen.waitFor { confirmation.isFinishing })
        // single also proves the backend recorded exactly one transaction, and to the typed
        // number.
        assertEquals("081377778888", BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().target)
    }

    @Test
    fun tokenIsPaidWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val (card, cart) = giftCard(user)
        // The PLN payments screen's intent supplies the product and inquiry under its own keys;
        // they are copied here under the confirmation's keys.
        val extras = BillsApp.plnPayments().intent
        val confirmation = BillsApp.open<ConfirmationPLNPurchaseWithGiftCardActivity>(Intent(BillsApp.context(), ConfirmationPLNPurchaseWithGiftCardActivity::class.java)
                .putExtra("ConfirmationPLNPurchaseWithGiftCardActivity.product", extras.getSerializableExtra("PLNPaymentsActivity.product"))
                .putExtra("ConfirmationPLNPurchaseWithGiftCardActivity.pln.inquiry", extras.getSerializableExtra("PLNPaymentsActivity.pln.inquiry"))
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcart", cart)
                .putExtra("ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcartvalue", 50_000L))
        // The token is shown at 21,500, so the card must drop from 50,000 to 28,500.
        assertTrue(Screen.texts(confirmation).toString(), "Rp 21.500" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is app.purchase.PurchaseSuccessDialog } })
        assertEquals(50_000.0 - 21_500.0, card.balance, 0.0)
        // Only the token's length of 20 characters is checked, not its value.
        assertEquals(20, BillsRoutes.state(BillsApp.server.state()).transactionsOf(user).single().plnToken.length)
    }

    @Test
    fun dealIsBoughtWithAGiftCard() {
        val user = BillsApp.startSignedIn()
        val (card, cart) = giftCard(user)
        val payments = BillsApp.dealPayments()
        // The deal detail comes from the deal payments screen's intent; quantity 2 goes in as a
        // Long, and the total shown must cover both vouchers.
        val confirmation = BillsApp.open<ConfirmationDranoToPurchaseWithGiftcardiActivity>(Intent(BillsApp.context(), ConfirmationDranoToPurchaseWithGiftcardiActivity::class.java)
                .putExtra("ConfirmationDranoToPurchaseWithGiftcardiActivity.evoucherpromodetail", payments.intent.getSerializableExtra("DranoToPaymentsActivity.evoucherpromodetail"))
                .putExtra("ConfirmationDranoToPurchaseWithGiftcardiActivity.quantity", 2L)
                .putExtra("ConfirmationDranoToPurchaseWithGiftcardiActivity.giftcardcart", cart)
                .putExtra("ConfirmationDranoToPurchaseWithGiftcardiActivity.giftcardcartvalue", 50_000L))
        // The confirmation must show 16,000 for the two vouchers, and the card must drop from
        // 50,000 to 34,000.
        assertTrue(Screen.texts(confirmation).toString(), "Rp 16.000" in Screen.texts(confirmation))
        confirmation.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { "Pembelian berhasil" in Screen.texts(it.window!!.decorView) } })
        assertEquals(50_000.0 - 16_000.0, card.balance, 0.0)
        // Two vouchers must be issued for the quantity of 2.
        assertEquals(2, BillsRoutes.state(BillsApp.server.state()).vouchersOf(user).size)
    }

    /** The gift-card choice (nothing in the app starts it; its code loads no cards) asks for a card before it confirms. */
    @Test
    fun theGiftCardChoiceAsksForACardBeforeItConfirms() {
        BillsApp.startSignedIn()
        // Only fiturcode 1 is passed, so no card is chosen when confirm is pressed.
        val chooser = BillsApp.open<ChooseGiftCardActivity>(Intent(BillsApp.context(), ChooseGiftCardActivity::class.java).putExtra("ChooseGiftCardActivity.fiturcode", 1))
        chooser.findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Screen.texts(chooser).toString(), Screen.waitFor { "Silahkan pilih Giftcard terlebih dahulu" in Screen.texts(chooser) })
        // The prompt must leave the screen open rather than confirming.
        assertFalse(chooser.isFinishing)
    }

    /** The gift-card choice lists the cards its adapter is given. */
    @Test
    fun theGiftCardChoiceListsTheCardsItIsGiven() {
        BillsApp.startSignedIn()
        val chooser = BillsApp.open<ChooseGiftCardActivity>(Intent(BillsApp.context(), ChooseGiftCardActivity::class.java).putExtra("ChooseGiftCardActivity.fiturcode", 1))
        // A GiftCard parsed with only a name and a qty is handed to the adapter, and its name must
        // then be listed.
        val card = ApiClient.getGson().fromJson("""{"giftcard_name":"Kopi Kenangan Senja","qty":2}""", GiftCard::class.java)
        (chooser.findViewById<RecyclerView>(R.id.recyclerView).adapter as GiftCardAdapter).addGifts(arrayListOf(card))
        assertTrue(Screen.texts(chooser).toString(), Screen.waitFor { "Kopi Kenangan Senja" in Screen.texts(chooser) })
    }
}

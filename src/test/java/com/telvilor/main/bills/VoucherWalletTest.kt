package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import backend.BillsRoutes
import backend.OutletRoutes
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.promocode.activities.PromoCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 5, vouchers paid with the wallet: from the deals for the user a deal is bought with braneLia
 * and the PIN after a promo code is added; the purchase's transaction detail shows, the voucher
 * is the user's and the wallet's balance and history carry the payment less the code's discount.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherWalletTest : AppTest() {

    @Test
    fun dealIsBoughtWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        val wallet = wallets.wallet(user)
        wallet.pin = "135790"
        wallets.topUp(user, 20_000, "BCA")
        val bills = BillsRoutes.state(BillsApp.server.state())
        OutletRoutes.state(BillsApp.server.state()).addPromoCode("Diskon dranoTo", "TEHHEMAT", "dranoTo", "33112", System.currentTimeMillis() / 1000 + 86_400, 2_000)
        val payments = BillsApp.dealPayments()
        assertTrue(Screen.composeTexts(payments).toString(), Screen.waitFor { "Rp 20.000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "braneLia")
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.waitFor { "Beli Sekarang" in Screen.composeTexts(confirmation) })
        Screen.tap(confirmation, "Gunakan Kode Promo")
        val open = shadowOf(confirmation).nextStartedActivityForResult
        val promo = Robolectric.buildActivity(PromoCodeActivity::class.java, open.intent).setup().get()
        promo.findViewById<EditText>(R.id.promoCodeInput).setText("TEHHEMAT")
        promo.findViewById<View>(R.id.useButton).performClick()
        assertTrue(Screen.waitFor { promo.isFinishing })
        shadowOf(confirmation).receiveResult(open.intent, android.app.Activity.RESULT_OK, shadowOf(promo).resultIntent)
        Screen.tap(confirmation, "Beli Sekarang")
        val pin = BillsApp.next<Activity>(confirmation)
        BillsApp.field(pin.window.decorView)!!.setText("135790")
        Screen.tap(pin, "BAYAR")
        val receipt = BillsApp.next<Activity>(pin)
        val voucher = bills.vouchersOf(user).single()
        // "SampleCash" is the history screen's own label beside the braneLia icon
        assertTrue(Screen.composeTexts(receipt).toString(), Screen.waitFor {
            Screen.composeTexts(receipt).containsAll(listOf("EVC${voucher.id}", "Teh Manis", "Es Teh Jumbo", "SampleCash", "Rp 6.000"))
        })
        assertEquals("Es Teh Jumbo", voucher.deal.name)
        assertEquals(20_000L - (8_000L - 2_000L), wallet.balance)
        assertEquals("dranoTo Es Teh Jumbo", wallet.transactions.first().name)
    }
}

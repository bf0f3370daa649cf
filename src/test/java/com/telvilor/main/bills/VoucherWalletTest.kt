/*
 * Follows one wallet purchase from payment to its history. The setup gives the wallet a PIN and a
 * 20,000 top-up and registers a 2,000 promo code that is valid for a day. The purchase applies the
 * code through PromoCodeActivity, whose result is handed back by hand, then pays with the PIN. The
 * receipt, the balance and the wallet transaction are checked against 8,000 less 2,000. A fresh
 * home then reaches the purchase's history in two ways, through the wallet payment's detail and
 * through the profile's Riwayat, and both must show the same texts.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.BillsRoutes
import backend.OutletRoutes
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.branelia.activities.HistoryDetailBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.dranoto.activities.DranoToHistoryActivity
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
 * is the user's and the wallet's balance and history carry the payment less the code's discount;
 * the payment's detail in the wallet and the profile's Riwayat open the purchase's deal history.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherWalletTest : AppTest() {

    @Test
    fun dealIsBoughtWithTheWalletAndPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        val wallet = wallets.wallet(user)
        // The PIN screen later accepts only this value.
        wallet.pin = "135790"
        // This balance is what the payment screen must show as Rp 20.000 before braneLia is
        // tapped.
        wallets.topUp(user, 20_000, "BCA")
        val bills = BillsRoutes.state(BillsApp.server.state())
        // The expiry is now plus 86,400 seconds, a day ahead, so the code is valid during the
        // test; the 2,000 is the discount that the receipt and balance checks subtract.
        OutletRoutes.state(BillsApp.server.state()).addPromoCode("Diskon dranoTo", "TEHHEMAT", "dranoTo", "33112", System.currentTimeMillis() / 1000 + 86_400, 2_000)
        val payments = BillsApp.dealPayments()
        assertTrue(Screen.composeTexts(payments).toString(), Screen.waitFor { "Rp 20.000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "braneLia")
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.waitFor { "Beli Sekarang" in Screen.composeTexts(confirmation) })
        Screen.tap(confirmation, "Gunakan Kode Promo")
        // The promo screen is started for a result; its intent is kept both to build the screen
        // and to route its result back.
        val open = shadowOf(confirmation).nextStartedActivityForResult
        // Built from the started intent, so the promo screen gets whatever extras the confirmation
        // passed.
        val promo = Robolectric.buildActivity(PromoCodeActivity::class.java, open.intent).setup().get()
        promo.findViewById<EditText>(R.id.promoCodeInput).setText("TEHHEMAT")
        promo.findViewById<View>(R.id.useButton).performClick()
        assertTrue(Screen.waitFor { promo.isFinishing })
        // Hands the promo's result back to the confirmation as RESULT_OK, so the discount applies
        // before Beli Sekarang is tapped.
        shadowOf(confirmation).receiveResult(open.intent, android.app.Activity.RESULT_OK, shadowOf(promo).resultIntent)
        Screen.tap(confirmation, "Beli Sekarang")
        val pin = BillsApp.next<Activity>(confirmation)
        // BillsApp.field finds the input in the PIN screen's views; the !! fails the test if there
        // is none.
        BillsApp.field(pin.window.decorView)!!.setText("135790")
        Screen.tap(pin, "BAYAR")
        val receipt = BillsApp.next<Activity>(pin)
        val voucher = bills.vouchersOf(user).single()
        // "SampleCash" is the history screen's own label beside the braneLia icon
        assertTrue(Screen.composeTexts(receipt).toString(), Screen.waitFor {
            // Rp 6.000 is 8,000 minus the 2,000 discount, and EVC plus the voucher's id is the
            // number that identifies this purchase.
            Screen.composeTexts(receipt).containsAll(listOf("EVC${voucher.id}", "Teh Manis", "Es Teh Jumbo", "SampleCash", "Rp 6.000"))
        })
        assertEquals("Es Teh Jumbo", voucher.deal.name)
        // 20,000 − (8,000 − 2,000) = 14,000 left in the wallet.
        assertEquals(20_000L - (8_000L - 2_000L), wallet.balance)
        assertEquals("dranoTo Es Teh Jumbo", wallet.transactions.first().name)

        // the purchase's history (DranoTo/GetTransactionHistory) from the wallet payment's detail
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        // The balance label's full text is not fixed, so the test finds the Compose text that
        // starts with Saldo and then taps that exact text.
        assertTrue(Screen.waitFor { Screen.frame(home); Screen.composeTexts(home).any { it.startsWith("Saldo") } })
        Screen.tap(home, Screen.composeTexts(home).first { it.startsWith("Saldo") })
        val walletHome = BillsApp.open<HomeBraneliaActivity>(Screen.started(home, HomeBraneliaActivity::class.java))
        assertTrue(Screen.waitFor { Screen.frame(walletHome); "dranoTo Es Teh Jumbo" in Screen.composeTexts(walletHome) })
        Screen.tap(walletHome, "dranoTo Es Teh Jumbo")
        // (the promo code screen started above is still in the queue of started screens)
        val payment = BillsApp.open<HistoryDetailBraneliaActivity>(Screen.started(walletHome, HistoryDetailBraneliaActivity::class.java))
        assertTrue(Screen.waitFor { "Lihat Detail Transaksi" in Screen.composeTexts(payment) })
        Screen.tap(payment, "Lihat Detail Transaksi")
        val history = BillsApp.open<DranoToHistoryActivity>(Screen.started(payment, DranoToHistoryActivity::class.java))
        // The same list is checked on both routes, so the wallet detail and Riwayat must lead to
        // identical history texts.
        val shown = listOf("EVC${voucher.id}", "Es Teh Jumbo", "1", "Rp 6.000")
        assertTrue(Screen.composeTexts(history).toString(), Screen.waitFor { Screen.composeTexts(history).containsAll(shown) })

        // the profile's Riwayat lists the purchase, whose row opens the same history
        home.findViewById<View>(R.id.navigation_profile).performClick()
        // The profile tab's layout exists only after the tab is built, so the test waits before
        // clicking.
        assertTrue(Screen.waitFor { home.findViewById<View>(R.id.layoutHistory) != null })
        home.findViewById<View>(R.id.layoutHistory).performClick()
        val riwayat = BillsApp.open<HistoryV2Activity>(Screen.started(home, HistoryV2Activity::class.java))
        // Each child of this outer list holds its own rvHistories list; the purchase is the first
        // row inside the first child.
        val months = riwayat.findViewById<RecyclerView>(ViewIds.historyList)
        assertTrue(Screen.texts(riwayat).toString(), Screen.waitFor {
            months.childCount > 0 && Screen.texts(months.getChildAt(0)).containsAll(listOf("Es Teh Jumbo", "EVC${voucher.id}", "Rp 6.000"))
        })
        months.getChildAt(0).findViewById<RecyclerView>(ViewIds.rvHistories).getChildAt(0).performClick()
        val fromRiwayat = BillsApp.open<DranoToHistoryActivity>(Screen.started(riwayat, DranoToHistoryActivity::class.java))
        assertTrue(Screen.composeTexts(fromRiwayat).toString(), Screen.waitFor { Screen.composeTexts(fromRiwayat).containsAll(shown) })
    }
}

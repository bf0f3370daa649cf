package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.RatingDialog
import backend.BillsRoutes
import backend.HomeState
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.ListDranoToForYouActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, vouchers: from the home's "dranoTo Untuk Anda" section (Lihat Semua) the user opens the
 * deals for them, a deal's detail, buys it with points, and the voucher is theirs; the voucher then
 * opens asking for the app's rating.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherPurchaseTest : AppTest() {

    @Test
    fun dealIsBoughtWithPoints() {
        val user = BillsApp.startSignedIn()
        user.points = 1_000
        val bills = BillsRoutes.state(BillsApp.server.state())
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "dranoTo Untuk Anda" in Screen.composeTexts(home) })
        Screen.tap(home, "Lihat Semua >")
        val list = BillsApp.next<ListDranoToForYouActivity>(home)
        val rows = list.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(Screen.waitFor { rows.childCount > 0 })
        assertTrue(Screen.texts(list).toString(), Screen.texts(list).contains("Es Teh Jumbo"))
        rows.getChildAt(0).performClick()
        val detail = BillsApp.next<Activity>(list)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).contains("Es Teh Jumbo") })
        detail.findViewById<View>(R.id.buttonBuy).performClick()
        val payments = BillsApp.next<Activity>(detail)
        assertTrue(Screen.waitFor { "1.000" in Screen.composeTexts(payments) })
        Screen.tap(payments, "Redeem")
        val confirmation = BillsApp.next<Activity>(payments)
        confirmation.findViewById<View>(R.id.buyButton).performClick()
        assertTrue(Screen.texts(confirmation).toString(), Screen.waitFor { Screen.texts(confirmation).contains("Pembelian berhasil") })
        assertEquals(1_000L - 80L, user.points)
        assertEquals("Es Teh Jumbo", bills.vouchersOf(user).single().deal.name)

        // The voucher opens asking a buyer who has not rated the app yet for the rating (Card/GiveRateInApps).
        Screen.press(confirmation, "tutup")
        BillsApp.next<Activity>(confirmation)
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is RatingDialog } })
        Screen.dialogs().first { it is RatingDialog }.findViewById<View>(R.id.buttonGiveRating).performClick()
        assertTrue(Screen.waitFor { user.id in BillsApp.server.state().part(HomeState::class.java) { HomeState() }.ratedBy })
    }

    /** Points just equal to the deal's price (80) are enough to buy it. */
    @Test
    fun pointsEqualToThePriceBuyTheDeal() {
        val user = BillsApp.startSignedIn()
        user.points = 80
        val payments = BillsApp.dealPayments()
        // the Redeem card shows the balance once it has loaded
        assertTrue(Screen.waitFor { Screen.composeTexts(payments).let { it.getOrNull(it.indexOf("Redeem") + 1) == "80" } })
        Screen.tap(payments, "Redeem")
        val confirmation = BillsApp.next<Activity>(payments)
        confirmation.findViewById<View>(R.id.buyButton).performClick()
        assertTrue(Screen.texts(confirmation).toString(), Screen.waitFor { Screen.texts(confirmation).contains("Pembelian berhasil") })
        assertEquals(0L, user.points)
    }
}

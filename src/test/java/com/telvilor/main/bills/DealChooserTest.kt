package com.telvilor.main.bills

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.catalog.UserManager
import app.catalog.UserManager2
import app.network3.ApiClient
import backend.BillsRoutes
import backend.WalletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.dranoto.activities.ChooseDranoToPaymentActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 5, a deal's payment chooser (ChooseDranoToPaymentActivity, which no screen starts: opened by
 * its intent with the deal the detail screen loaded): it lists the deal's bank transfers and a
 * choice opens that transfer's confirmation; braneLia opens the wallet purchase, whose PIN screen
 * refuses a wrong PIN with the backend's message and buys with the right one.
 */
@RunWith(RobolectricTestRunner::class)
class DealChooserTest : AppTest() {

    /** The chooser opened with the deal that the deal detail hands its payment screen. */
    private fun chooser(): Activity {
        val payments = BillsApp.dealPayments()
        val deal = payments.intent.getSerializableExtra("DranoToPaymentsActivity.evoucherpromodetail") as DranoToPromoDetail
        return BillsApp.open(ChooseDranoToPaymentActivity.createIntent(BillsApp.context(), deal))
    }

    @Test
    fun aBankTransferIsChosen() {
        BillsApp.startSignedIn()
        val chooser = chooser()
        val list = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 2 && list.childCount > 0 })
        list.getChildAt(0).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        // the deal's Rp 8.000 and BCA's fee of Rp 4.000
        assertTrue(Screen.composeTexts(confirmation).toString(), Screen.waitFor {
            Screen.composeTexts(confirmation).containsAll(listOf("BCA Virtual Account", "Rp 12.000"))
        })
    }

    @Test
    fun theDealIsBoughtWithTheWalletPin() {
        val user = BillsApp.startSignedIn()
        val wallets = WalletRoutes.state(BillsApp.server.state())
        val wallet = wallets.wallet(user)
        wallet.pin = "135790"
        wallets.topUp(user, 20_000, "BCA")
        // the profile the app keeps (customer/getprofile's): the user is registered with braneLia
        UserManager.saveProfile(ApiClient.getUserService().getProfile().execute().body()!!.data!!.results)
        // the wallet's menu stores the balance that the purchase screens check
        Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup()
        assertTrue(Screen.waitFor { UserManager2.getBraneliaBalance() == 20_000L })
        val chooser = chooser()
        chooser.findViewById<View>(R.id.layoutBranelia).performClick()
        val confirmation = BillsApp.next<Activity>(chooser)
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val pin = BillsApp.next<Activity>(confirmation)
        pin.findViewById<EditText>(R.id.pinEditText).setText("111111")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { d -> Screen.texts(d.window!!.decorView).any { "PIN yang Anda masukkan salah" in it } } })
        assertEquals(20_000L, wallet.balance)
        pin.findViewById<EditText>(R.id.pinEditText).setText("135790")
        pin.findViewById<View>(R.id.buttonLanjutkan).performClick()
        BillsApp.next<Activity>(pin)
        assertEquals("Es Teh Jumbo", BillsRoutes.state(BillsApp.server.state()).vouchersOf(user).single().deal.name)
        assertEquals(20_000L - 8_000L, wallet.balance)
    }
}

package com.telvilor.main.bills

import com.telvilor.main.AppTest
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BillsRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.Teaser
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 2, electricity: on the PLN token screen the home's Token Listrik tile opens, a short meter number
 * is refused by the screen and an unknown one by the inquiry; the user's meter shows its customer, the token is paid by BCA virtual
 * account, the payment code shows, and once the code is paid the order carries its token. Job 3: the PPOB
 * history lists it, its detail shows the token and sends it again.
 */
@RunWith(RobolectricTestRunner::class)
class PlnTokenTest : AppTest() {


    @Test
    fun tokenIsPaidByVirtualAccount() {
        val user = BillsApp.startSignedIn()
        val list = BillsApp.fromHomeTile<ListPLNProductActivity>(Teaser.PLN, "Token Listrik")
        val grid = list.findViewById<RecyclerView>(R.id.historyList)
        assertTrue(Screen.waitFor { grid.childCount > 0 })
        val meter = list.findViewById<EditText>(R.id.customerIdInput)

        meter.setText("1234567890")
        grid.getChildAt(0).findViewById<View>(R.id.primaryButton).performClick()
        assertEquals("Id Pelanggan atau No Meteran Anda Kurang dari 11 Digit", meter.error?.toString())

        meter.setText("999988887777")
        grid.getChildAt(0).findViewById<View>(R.id.primaryButton).performClick()
        assertTrue(Screen.texts(list).toString(), Screen.waitFor { Screen.texts(list).any { "Nomor meter/ID pelanggan tidak ditemukan" in it } })

        meter.setText("123456789012")
        grid.getChildAt(0).findViewById<View>(R.id.primaryButton).performClick()
        val inquiry = BillsApp.next<Activity>(list)
        assertTrue(Screen.texts(inquiry).toString(), Screen.texts(inquiry).containsAll(listOf("BUDI SANTOSO", "Rp 21.500")))
        inquiry.findViewById<View>(R.id.actionButton).performClick()
        val payments = BillsApp.next<Activity>(inquiry)
        Screen.tap(payments, "BCA Virtual Account")
        val confirmation = BillsApp.next<Activity>(payments)
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).contains("Rp 25.500"))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val code = BillsApp.next<Activity>(confirmation)

        val bills = BillsRoutes.state(BillsApp.server.state())
        val order = bills.vaOrders.values.single()
        assertTrue(Screen.texts(code).toString(), Screen.texts(code).contains("39358-" + order.code.removePrefix("39358")))
        assertEquals(21_500L + 4_000L, order.amount)
        bills.payVirtualAccount(order.code)
        val token = bills.transactionsOf(user).single().plnToken
        assertEquals(20, token.length)

        // job 3: the PPOB history (the pulsa screen's menu) lists it, its detail shows the token and sends it again
        val detail = BillsApp.transactionDetail(BillsApp.fromHomeTile<PulsaPaketDataActivity>(Teaser.PULSA, "Pulsa"))
        assertTrue(Screen.composeTexts(detail).toString(), Screen.waitFor { Screen.composeTexts(detail).any { token in it.replace(" ", "").replace("-", "") } })
        assertTrue(Screen.composeTexts(detail).toString(), "BCA Virtual Account" in Screen.composeTexts(detail) && "braneLia" !in Screen.composeTexts(detail))
        Screen.tap(detail, "Kirim Ulang Token")
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).any { "telah dikirim ulang ke dewi@example.com" in it } })
        assertEquals(1, bills.transactionsOf(user).single().tokenResends)
    }
}

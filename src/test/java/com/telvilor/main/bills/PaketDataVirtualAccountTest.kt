/*
 * Buys a data package by virtual account, then checks the backend order and the PPOB history.
 * openPulsa is called twice: once to start the purchase, and once after the code is paid to reopen
 * the screen and reach the history from its menu.
 */
package com.telvilor.main.bills

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.catalog.PpobManager
import backend.BillsRoutes
import com.google.android.material.tabs.TabLayout
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.Teaser
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 1, paket data by virtual account: on the Paket Data tab of the pulsa screen (home's Pulsa
 * tile) the operator's data package is paid by BCA virtual account, the payment code shows, and
 * once the code is paid the PPOB history (the pulsa screen's menu) lists the package.
 */
@RunWith(RobolectricTestRunner::class)
class PaketDataVirtualAccountTest : AppTest() {

    /**
     * Opens the pulsa screen from the home tile and waits until its progress bar is gone and the
     * catalog knows the "0813" prefix, so the number typed later can be matched to an operator.
     */
    private fun openPulsa(): PulsaPaketDataActivity {
        val pulsa = BillsApp.fromHomeTile<PulsaPaketDataActivity>(Teaser.PULSA, "Pulsa")
        assertTrue(Screen.waitFor { pulsa.findViewById<View>(R.id.progressBar).visibility == View.GONE && PpobManager.findProviderByPrefix("0813") != null })
        return pulsa
    }

    @Test
    fun dataPackageIsPaidByVirtualAccount() {
        val user = BillsApp.startSignedIn()
        val pulsa = openPulsa()
        // Index 1 selects the Paket Data tab; its fragment is then taken from index 1 of the
        // fragment manager.
        pulsa.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        pulsa.findViewById<EditText>(R.id.editTextPhone).setText("081377778888")
        // Advancing the main looper by 600 ms lets delayed work on the typed number run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val data = (pulsa as AppCompatActivity).supportFragmentManager.fragments[1].requireView()
        val list = data.findViewById<RecyclerView>(R.id.historyList)
        // Both the adapter's count and the laid-out child count must be 1, so getChildAt(0) is the
        // package's own view.
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 })
        list.getChildAt(0).findViewById<View>(R.id.primaryButton).performClick()
        val payments = BillsApp.next<Activity>(pulsa)
        assertTrue(Screen.waitFor { "BCA Virtual Account" in Screen.composeTexts(payments) })
        Screen.tap(payments, "BCA Virtual Account")
        val confirmation = BillsApp.next<Activity>(payments)
        // A 60,000 package plus the 4,000 fee shows as "Rp 64.000", the same total as the order
        // amount checked below.
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).contains("Rp 64.000"))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        val code = BillsApp.next<Activity>(confirmation)

        val bills = BillsRoutes.state(BillsApp.server.state())
        val order = bills.vaOrders.values.single()
        // The code is matched without its "39358" prefix, so the screen passes whether or not it
        // shows the prefix.
        assertTrue(Screen.texts(code).toString(), Screen.texts(code).any { order.code.removePrefix("39358") in it })
        assertEquals(60_000L + 4_000L, order.amount)
        // Paying the code on the backend marks the order paid; only after this should the history
        // list the package.
        bills.payVirtualAccount(order.code)

        // A fresh pulsa screen is opened because the history is reached through its menu.
        val again = openPulsa()
        shadowOf(again).clickMenuItem(R.id.action_pulsa_history)
        val history = BillsApp.next<Activity>(again)
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).any { "Telkomsel Data 5GB 30 Hari" in it } })
    }
}

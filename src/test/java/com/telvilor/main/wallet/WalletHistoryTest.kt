/*
 * Seeds the shared backend state with a wallet's top-up and payment, then drives the legacy
 * history screens under Robolectric and checks what they render from it. The first test walks
 * menu, list and detail, building each next activity from the intent the previous screen started,
 * so the steps must run in that order. The second seeds sixteen top-ups and one payment and checks
 * paging: fifteen rows arrive first, and the last two only after the RecyclerView is laid out and
 * scrolled to its end.
 */
package com.telvilor.main.wallet

import com.telvilor.main.AppTest
import backend.BackendServer
import backend.WalletRoutes
import backend.WalletServiceRoutes
import com.telvilor.main.Screen
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.branelia.activities.BraneliaHistoryActivity
import com.telvilor.main.branelia.activities.BraneliaHistoryTransaksiActivity
import com.telvilor.main.branelia.activities.BraneliaHistoryTransaksiDetailActivity
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 10, history (legacy screens): from the wallet menu the user opens Histori, sees the top-up
 * and the payment made, newest first, and opens the payment's detail. The other legacy history
 * (BraneliaHistoryActivity, opened by its intent) loads page by page as the list scrolls.
 */
@RunWith(RobolectricTestRunner::class)
class WalletHistoryTest : AppTest() {

    @Test
    fun historyListAndDetail() {
        val user = WalletSession.signIn("135790")
        val state = BackendServer.shared().state()
        // The top-up is recorded before the payment, so the payment is the newer of the two and
        // must be listed first.
        WalletRoutes.state(state).topUp(user, 150_000, "BCA")
        WalletServiceRoutes.pay(state, user, 35_000, "Toko Maju")

        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        WalletSession.tapText(menu, "Histori")
        val history = Robolectric.buildActivity(BraneliaHistoryTransaksiActivity::class.java,
                WalletSession.next(menu, BraneliaHistoryTransaksiActivity::class.java)).setup().get()
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { Screen.texts(history).containsAll(listOf("Top Up BCA", "Bayar Toko Maju")) })
        println("history: ${Screen.texts(history)}")
        val texts = Screen.texts(history)
        // Newest first means the payment's row text comes before the top-up's in the collected
        // texts.
        assertTrue(texts.indexOf("Bayar Toko Maju") < texts.indexOf("Top Up BCA"))
        // The list shows signed raw amounts: the payment as -35000 and the top-up as 150000, with
        // no currency or separators.
        assertTrue(texts.containsAll(listOf("-35000", "150000")))

        WalletSession.tapText(history, "Bayar Toko Maju")
        val detail = Robolectric.buildActivity(BraneliaHistoryTransaksiDetailActivity::class.java,
                WalletSession.next(history, BraneliaHistoryTransaksiDetailActivity::class.java)).setup().get()
        // The detail writes the amount with a space after the sign, and TRX00000002 is the id
        // expected for the payment, the second transaction seeded here.
        assertTrue(Screen.waitFor { Screen.texts(detail).containsAll(listOf("- 35000", "TRX00000002", "Bayar Toko Maju")) })
        println("detail: ${Screen.texts(detail)}")
    }

    @Test
    fun historyPagesLoadAsTheListScrolls() {
        val user = WalletSession.signIn("246813")
        val state = BackendServer.shared().state()
        // Amounts run 5.000, 10.000 … 80.000, so with the payment there are 17 rows: the first
        // page holds the payment and the top-ups from 80.000 down to 15.000, the second page holds
        // 10.000 and 5.000.
        for (amount in 1..16) WalletRoutes.state(state).topUp(user, amount * 5_000L, "Mandiri")
        WalletServiceRoutes.pay(state, user, 42_500, "Warung Bu Tini")

        val history = Robolectric.buildActivity(BraneliaHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.historyList)
        // The first page holds 15 rows, newest first: the payment, then the top-ups from the largest.
        assertTrue(Screen.texts(history).toString(), Screen.waitFor { list.adapter!!.itemCount == 15 })
        // The list must be measured and laid out at a fixed size, or it creates no row views for
        // the texts to be read from and cannot scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // This screen formats differently from the other history: a label with @ or brackets, Rp
        // with a dot as thousands separator, and a minus only for the payment.
        assertTrue(Screen.texts(history).toString(), Screen.texts(history).containsAll(listOf("Pembayaran@Warung Bu Tini", "-Rp 42.500", "Top Up(Mandiri)", "Rp 80.000")))
        println("history page 1: ${Screen.texts(history)}")
        // Scrolling far past the end reaches the last row, which makes the list ask for the next
        // page.
        list.scrollBy(0, 100_000)
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 17 })
        // A second scroll brings the two appended rows into view, since they arrived after the
        // first scroll had already stopped.
        list.scrollBy(0, 100_000)
        assertTrue(Screen.texts(history).toString(), Screen.texts(history).containsAll(listOf("Rp 10.000", "Rp 5.000")))
        println("history page 2: ${Screen.texts(history)}")
    }
}

/*
 * Covers redeeming vouchers by scanning a store's QR. The scan is fed through the scanner.text
 * system property, which holds the deal's store QR, and clearScanner removes it after every test.
 * The scanning screen's result is handed back to its caller with receiveResult, because
 * Robolectric does not pass results between activities on its own. In the single redeem, a slide
 * on the detail's seek bar starts the scan. In the bulk redeem, a deal's vouchers are ticked, the
 * dialog is confirmed and a bill amount is typed. Both tests then check when and where each
 * voucher was used.
 */
package com.telvilor.main.bills

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import app.dialog4.BillAmountBulkDialog
import app.dialog5.SubmitTransferDialog
import app.dranoto.unused.DranoToNotUsedFragment
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Job 5, my vouchers: the home's My dranoTo tab lists the user's unused voucher; its detail is
 * slid to redeem, the store's QR is scanned and the redeem confirmed, and the voucher is used at
 * that store. The bulk redeem takes a deal's two vouchers at once with the store's QR and the bill
 * amount.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherRedeemTest : AppTest() {

    @After
    fun clearScanner() {
        // Runs after each test, whether it passed or failed, so a store QR never carries over to
        // the next scan.
        System.clearProperty("scanner.text")
    }

    @Test
    fun voucherIsRedeemedWithTheStoreQr() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        val deal = bills.deals.values.first()
        val voucher = bills.issueVoucher(user, deal)
        // The scan flow needs the camera permission, so it is granted on the application context
        // before any screen is built.
        shadowOf(BillsApp.context()).grantPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        // Waits for the deal's name, which appears only once the backend has answered the tab's
        // voucher list.
        assertTrue(Screen.texts(home).toString(), Screen.waitFor { Screen.texts(home).contains(deal.name) })
        home.findViewById<View>(R.id.headerLayout).performClick()
        val detail = BillsApp.next<Activity>(home)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { Screen.texts(detail).contains(voucher.code) })

        // Set before the slide starts the scanner, so the scan screen has this value to read when
        // it is built.
        System.setProperty("scanner.text", bills.storeQr(deal))
        // the scan's beep plays whatever sound it is given
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // 100 is a SeekBar's default maximum, so this stands for a full slide, and setting the
        // progress in code still reaches the bar's change listener.
        detail.findViewById<View>(R.id.slide).findViewById<SeekBar>(R.id.seekBar).progress = 100
        // The scanner is started for a result; the request is peeked and kept so its intent can be
        // used when the result is handed back.
        assertTrue(Screen.waitFor { shadowOf(detail).peekNextStartedActivityForResult() != null })
        val started = shadowOf(detail).peekNextStartedActivityForResult()
        val scan = BillsApp.next<Activity>(detail)
        // The scan screen finishes by itself once it has read the property; its result code and
        // intent are then final.
        assertTrue(Screen.texts(scan).toString(), Screen.waitFor { scan.isFinishing })
        // Delivers the scan's result code and data to the detail as if the scan had returned
        // normally; this opens the redeem confirmation.
        shadowOf(detail).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        val confirmation = BillsApp.next<Activity>(detail)
        assertTrue(Screen.texts(confirmation).toString(), Screen.texts(confirmation).contains(deal.outlet))
        confirmation.findViewById<View>(R.id.buttonConfirm).performClick()
        // usedSeconds stays 0 until the backend marks the voucher as used, so a nonzero value
        // shows that the redeem went through.
        assertTrue(Screen.waitFor { voucher.usedSeconds != 0L })
        assertEquals(deal.storeNou, voucher.usedStoreNou)
    }

    @Test
    fun twoVouchersAreRedeemedAtOnce() {
        val user = BillsApp.startSignedIn()
        val bills = BillsRoutes.state(BillsApp.server.state())
        // Takes the second deal, so this test fails if the backend holds fewer than two deals.
        val deal = bills.deals.values.toList()[1]
        val vouchers = listOf(bills.issueVoucher(user, deal), bills.issueVoucher(user, deal))
        shadowOf(BillsApp.context()).grantPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        val list = home.supportFragmentManager.fragments.first { it is DranoToNotUsedFragment }.requireView()
        assertTrue(Screen.waitFor { deal.name in Screen.texts(list) })
        list.findViewById<View>(R.id.layoutRedeemBulk).performClick()
        list.findViewById<View>(R.id.selectCheckBox).performClick()
        val redeem = list.findViewById<android.widget.TextView>(R.id.redeemCountText)
        // The label counts the ticked vouchers: one tick on the deal's checkbox selected both,
        // giving 2.
        assertEquals("Redeem 2 dranoTo", redeem.text.toString())
        redeem.performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { it is SubmitTransferDialog } })
        Screen.dialogs().single { it is SubmitTransferDialog }.findViewById<View>(R.id.redeemButton)!!.performClick()

        System.setProperty("scanner.text", bills.storeQr(deal))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // In the bulk flow the scanner is started from the home, so the request is peeked there;
        // the property set above is read when BillsApp.next builds the scan screen.
        val started = shadowOf(home).peekNextStartedActivityForResult()
        val scan = BillsApp.next<Activity>(home)
        assertTrue(Screen.texts(scan).toString(), Screen.waitFor { scan.isFinishing })
        shadowOf(home).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        // The amount dialog appears only after the scan result has reached the home.
        val amount = Screen.shown<BillAmountBulkDialog>()
        amount.findViewById<EditText>(R.id.editTextAmount)!!.setText("120000")
        amount.findViewById<View>(R.id.buttonSubmit)!!.performClick()
        assertTrue(Screen.waitFor { Screen.dialogs().any { "Redeem dranoTo berhasil. Cashback akan masuk max 1x24 jam" in Screen.texts(it.window!!.decorView) } })
        // Every voucher must show the use, the scanned store and the typed amount 120000, stored
        // as 120_000L.
        assertTrue(vouchers.all { it.usedSeconds != 0L && it.usedStoreNou == deal.storeNou && it.billAmount == 120_000L })
    }
}

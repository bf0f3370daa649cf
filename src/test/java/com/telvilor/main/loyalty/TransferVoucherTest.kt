/*
 * Covers sending part of a voucher or coupon from one member's card to another's. Each flow test
 * gives the sender an item on their first card through LoyaltyRoutes, then opens the card detail.
 * openFirstRow picks the first row of the list sheet; the item's detail screen and then its
 * transfer screen follow, where amount and PIN are filled in. The voucher flow types the target
 * card number, while the coupon flow takes it from the barcode scanner. Assertions read the
 * backend's own objects, so they check the split on the server side.
 */
package com.telvilor.main.loyalty

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.LoyaltyRoutes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.qrcode.activities.BarcodeScannerActivity
import com.telvilor.main.loyalty.coupon.activities.CouponsTransfer2Acitivity
import com.telvilor.main.loyalty.coupon.activities.DetailCouponActivity
import com.telvilor.main.loyalty.voucher.activities.DetailVouchersActivity
import com.telvilor.main.loyalty.voucher.activities.VouchersTransfer2Acitivity
import me.philio.pinentry.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import voucher.Voucher as CouponVoucher

/**
 * Job 1, vouchers and coupons to another member: from the card detail's voucher (or coupon) list
 * the member sends part of its balance to another card, typed or scanned, with the card PIN.
 */
@RunWith(RobolectricTestRunner::class)
class TransferVoucherTest : AppTest() {

    /** Taps [button] of the card detail until its list sheet shows, then the sheet's first row. */
    private fun openFirstRow(detail: Activity, button: Int) {
        // The button is clicked again on every poll until a BottomSheetDialog exists. A click made
        // before the detail screen can open its sheet is therefore retried rather than lost.
        assertTrue(Screen.waitFor {
            detail.findViewById<View>(button).performClick(); Screen.dialogs().any { it is BottomSheetDialog }
        })
        val sheet = Screen.dialogs().first { it is BottomSheetDialog }
        // find returns null while the sheet has no RecyclerView yet, which counts as 0 rows, so
        // the wait also covers a list still being built.
        assertTrue(Screen.waitFor { (sheet.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { find(it)?.childCount ?: 0 } > 0 })
        // The wait above has already seen a RecyclerView with at least one child, so find is
        // expected to return it here.
        find(sheet.findViewById(android.R.id.content))!!.getChildAt(0).performClick()
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView. Otherwise it
     * returns the first one among its descendants, or null when there is none.
     */
    private fun find(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun partOfAVoucherGoesToATypedCard() {
        val user = CardsApp.member("Dina", "081211110008")
        val friend = CardsApp.state.addUser("tari@example.com", "081299990002", "Tari", "rahasia2", "222222")
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        // The false flag gives a voucher; the true flag at the coupon test gives a coupon. The
        // pairing shows in loyalty.vouchers and loyalty.coupons. 50000.0 is the starting balance.
        val voucher = loyalty.give(user.cards[0].number, false, "Voucher Kopi", "M1", "Kopi Kita", 50000.0)
        val detail = CardsApp.firstCardDetail(user)
        openFirstRow(detail, ViewIds.voucherButton)
        val shown = CardsApp.open(detail, DetailVouchersActivity::class.java)
        shown.findViewById<View>(ViewIds.buttonTransfer).performClick()
        val transfer = CardsApp.open(shown, VouchersTransfer2Acitivity::class.java)
        transfer.findViewById<EditText>(ViewIds.editTextCardNumber).setText(friend.cards[0].number)
        transfer.findViewById<EditText>(ViewIds.editTextAmount).setText("20000")
        transfer.findViewById<PinEntryView>(ViewIds.pinEntryView).setText("123456")
        transfer.findViewById<View>(ViewIds.buttonTransfer).performClick()
        assertTrue(Screen.texts(transfer).toString(), Screen.waitFor { "TRANSFER SUKSES" in Screen.texts(transfer) })
        // 50000 − 20000 = 30000 stays with the sender. The receiver holds exactly one voucher of
        // 20000, and single() fails if there are none or several.
        assertEquals(30000.0, voucher.balance, 0.0)
        assertEquals(20000.0, loyalty.vouchers(friend.cards[0].number).single().balance, 0.0)
    }

    @Test
    fun aCouponWithoutExpiryShowsNoDate() {
        // A coupon built with no expiry set reports an empty string rather than null.
        assertEquals("", CouponVoucher().getExpiredDatetime())
    }

    @Test
    fun aCouponGoesToAScannedCard() {
        val user = CardsApp.member("Rina", "081211110009")
        val friend = CardsApp.state.addUser("yudi@example.com", "081299990003", "Yudi", "rahasia2", "222222")
        val loyalty = LoyaltyRoutes.state(CardsApp.state)
        val coupon = loyalty.give(user.cards[0].number, true, "Kupon Roti", "M2", "Roti Enak", 5.0)
        // The test relies on the scanner screen giving back this property's value as the scanned
        // card number.
        System.setProperty("scanner.text", friend.cards[0].number)
        // Any MediaPlayer the scanner creates gets default media info, so Robolectric's player
        // shadow has data for it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Granting the camera permission up front keeps the scanner from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val detail = CardsApp.firstCardDetail(user)
        openFirstRow(detail, ViewIds.couponButton)
        val shown = CardsApp.open(detail, DetailCouponActivity::class.java)
        shown.findViewById<View>(ViewIds.buttonTransfer).performClick()
        val transfer = CardsApp.open(shown, CouponsTransfer2Acitivity::class.java)

        transfer.findViewById<View>(ViewIds.imageViewScanBarcode).performClick()
        val scanner = CardsApp.open(transfer, BarcodeScannerActivity::class.java)
        // The scanner finishes by itself after the scan. CardsApp.back then returns to the
        // transfer screen, which should now hold the scanned card number.
        assertTrue(Screen.waitFor { scanner.isFinishing })
        CardsApp.back(scanner, transfer)
        transfer.findViewById<EditText>(ViewIds.editTextAmount).setText("2")
        transfer.findViewById<PinEntryView>(ViewIds.pinEntryView).setText("123456")
        transfer.findViewById<View>(ViewIds.buttonTransfer).performClick()
        assertTrue(Screen.texts(transfer).toString(), Screen.waitFor { "TRANSFER SUKSES" in Screen.texts(transfer) })
        // 5 − 2 = 3 coupons stay with the sender, and the receiver gets one coupon of 2.
        assertEquals(3.0, coupon.balance, 0.0)
        assertEquals(2.0, loyalty.coupons(friend.cards[0].number).single().balance, 0.0)
    }
}

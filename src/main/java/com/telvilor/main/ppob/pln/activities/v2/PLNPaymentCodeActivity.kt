/*
 * Shows the virtual-account payment code for a PLN purchase. createIntent packs the payment type,
 * code data, amounts, gift cards and promo into extras under the companion keys, and onCreate
 * reads them back under the same keys. onCreate then fills the price breakdown, the instruction
 * list, the bank icon and the expiry countdown. It finishes with a toast when the extras or either
 * required object are missing; otherwise it sets RESULT_OK, may show a rating dialog, and wires
 * the copy and history buttons.
 */
package com.telvilor.main.ppob.pln.activities.v2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.promo.PromoItem
import app.promo.PromoResponse

import cn.iwgang.countdownview.CountdownView

import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import app.util.formatRupiah

import giftcard.data.GiftCardItem

import adapter.PromoDirectAdapter

import app.dialog4.RatingDialog

import network.ApiManager2
import network.toLogoutAware

import zaldero.HowToPaymentAdapter
import zaldero.PaymentType

class PLNPaymentCodeActivity : BaseActivity2() {

    /**
     * Holds the promo extra only when it really is a PromoResponse; any other value or a missing
     * key leaves it null.
     */
    private var promo: PromoResponse? = null
    /**
     * Shown as a deduction line; getDouble yields 0.0 when the extra is absent.
     */
    private var giftCardCartValue: Double = 0.toDouble()
    /**
     * Only its nullness is used, to show or hide the gift card row; the items themselves are never
     * displayed here.
     */
    private var ezeeGifts: ArrayList<GiftCardItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pln_payment_code)

        val bundle = intent.extras

        // With no extras nothing can be shown, so the screen closes and returns before any view is
        // touched.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A missing key gives null here instead of failing, and the null case is handled by the
        // check further down.
        val payment = bundle.get(PAYMENT) as PaymentType?
        val paymentCodeData = bundle.get(PAYMENT_CODE_DATA) as PaymentCode?
        val price = bundle.getLong(PLNPaymentCodeActivity.PRICE)
        val totalPayment = bundle.getLong(PLNPaymentCodeActivity.TOTAL_PAYMENT)

        ezeeGifts = bundle.get(EZEE_GIFTS) as ArrayList<GiftCardItem>?
        giftCardCartValue = bundle.getDouble(GIFT_CARD_CART_VALUE)
        val promoObj = bundle.get(PROMO)
        promo = if(promoObj is PromoResponse){
            promoObj
        }else{
            null
        }

        if (payment != null && paymentCodeData != null) {

            // The promo section appears only when the response carries a promo list, which is
            // bound by showGifts.
            if (promo?.promo != null) {
                showGifts(promo?.promo)
                findViewById<RelativeLayout>(R.id.rl_promo).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_promo).visibility = View.GONE
            }

            setScreenName(getString(R.string.ga_virtual_account) + "/" + payment.paymentTypeName)

            if (supportActionBar != null) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setTitle(payment.paymentTypeName)
            }

            // Set whether or not a gift card is used; the row's visibility is decided separately
            // by ezeeGifts.
            findViewById<TextView>(R.id.txt_promo_total_payment).text = "- " + formatRupiah(giftCardCartValue)

            findViewById<RelativeLayout>(R.id.rl_gift_card).visibility = if (ezeeGifts != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            findViewById<TextView>(R.id.txt_price).text = formatRupiah(price)
            // The shown code has a hyphen between prefix and payCode, while the copied text built
            // in the copy handler joins them with no hyphen.
            findViewById<TextView>(R.id.txt_pay_code).text = payment.virtualAccPrefix + "-" + paymentCodeData.payCode
            findViewById<TextView>(R.id.txt_admin_fee).text = "+ " + formatRupiah(payment.fee)
            findViewById<TextView>(R.id.txt_total_payment).text = formatRupiah(totalPayment)
            findViewById<TextView>(R.id.txt_transfer_total_payment).text = "Jumlah transfer : " + formatRupiah(totalPayment)
            // With isCategoryFirst true the title reads "Kode Pembayaran  (Nomor Virtual Akun)",
            // with two spaces; otherwise the suffix is empty.
            findViewById<TextView>(R.id.txt_payment_code_title).text = "Kode Pembayaran ${if (payment.isCategoryFirst) " (Nomor Virtual Akun)" else ""}"

            val recyclerView = findViewById<RecyclerView>(R.id.rv_how_to_payment)
            recyclerView.setHasFixedSize(true)
            // Scrolling is left to the enclosing layout, so the instructions do not scroll on
            // their own.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = HowToPaymentAdapter(paymentCodeData.paymentInstruction)

            if (payment.icon != null) {
                findViewById<ImageView>(R.id.img_va_type).visibility = View.VISIBLE
                // A non-null but empty icon string passes a null Uri to Picasso while the image
                // view stays visible.
                Picasso.get()
                        .load(if (!TextUtils.isEmpty(payment.icon)) Uri.parse(payment.icon!!) else null)
                        .into(findViewById<ImageView>(R.id.img_va_type))
            } else {
                findViewById<ImageView>(R.id.img_va_type).visibility = View.GONE
            }

            // expiryTime is in seconds and is scaled to milliseconds before subtracting now.
            // Example: expiryTime 1,000,000 gives 1,000,000,000 ms; at a clock of 999,400,000 ms,
            // endTime is 600,000 ms, which is ten minutes. A code that has already expired gives a
            // negative value.
            val endTime = paymentCodeData.expiryTime * 1000L - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.vp_countdown_view).start(endTime)
            // The result is set as soon as the screen is filled, before the user takes any action,
            // so the caller sees RESULT_OK even after a back press.
            setResult(Activity.RESULT_OK)

            if (paymentCodeData.isRate()) {
                val ratingDialog = RatingDialog(this)
                        .setListener(RatingPrompt())
                ratingDialog.show()
            }

            // Copies the code to the clipboard, obtained from the application instance, and
            // confirms with a Snackbar.
            findViewById<ImageView>(R.id.img_copy).setOnClickListener {
                val clipboard = EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("VA", payment.virtualAccPrefix + paymentCodeData.payCode)
                clipboard.setPrimaryClip(clip)

                Snackbar.make(findViewById(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG)
                        .show()
            }

            // Opens the history screen and, for PPOB transactions, stacks the matching detail
            // screen on top. Then it closes this screen, so back leads to the detail view and then
            // to the history.
            findViewById<Button>(R.id.btn_open_history).setOnClickListener {
                startActivity(Intent(applicationContext, HistoryV2Activity::class.java))
                sendSuccessClickEventGA(R.string.ga_va_lanjut)
                if (paymentCodeData.history != null && paymentCodeData.history?.isPPOB == true) {
                    startActivity(PaymentDetailV2Activity.createPpobIntent(applicationContext, paymentCodeData.history!!.transId, paymentCodeData.history!!.statusId))
                }
                finish()
            }
        } else {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Binds promo items to the rv_gift_card list; the adapter is attached first and filled
     * afterwards.
     */
    private fun showGifts(list: ArrayList<PromoItem>?) {
        val adapter = PromoDirectAdapter()
        findViewById<RecyclerView>(R.id.rv_gift_card).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PLNPaymentCodeActivity)
            this.adapter = adapter
        }
        adapter.setItems(list)
    }

    /**
     * onRate fires the in-app rating request through execute() and ignores its result; onClose
     * does nothing.
     */
    internal class RatingPrompt : RatingDialog.RatingListener {
        override fun onRate() {
            ApiManager2.ezService.giveRatingInApps().toLogoutAware().execute()
        }

        override fun onClose() {

        }
    }

    companion object {

        /**
         * These keys are the only link between createIntent and onCreate, so a rename must be made
         * in both places at once.
         */
        private val PAYMENT = "PLNPaymentCodeActivity.payment"
        private val PAYMENT_CODE_DATA = "PLNPaymentCodeActivity.paymentcode"
        private val PRICE = "PLNPaymentCodeActivity.price"
        private val TOTAL_PAYMENT = "PLNPaymentCodeActivity.totalpayment"
        private val EZEE_GIFTS = "PLNPaymentCodeActivity.seltabex"
        private val GIFT_CARD_CART_VALUE = "PLNPaymentCodeActivity.giftcardcartvalue"
        private val PROMO = "PLNPaymentCodeActivity.promo"

        /**
         * payment may be passed as null, but the screen then shows "Data NULL" and closes.
         */
        fun createIntent(context: Context,
                         payment: PaymentType?,
                         paymentCodeData: PaymentCode,
                         price: Long,
                         ezeeGifts: ArrayList<GiftCardItem>?,
                         giftCardCartValue: Double,
                         promo: PromoResponse?,
                         totalPayment: Long): Intent {
            return Intent(context, PLNPaymentCodeActivity::class.java).apply {
                putExtra(PAYMENT, payment)
                putExtra(PAYMENT_CODE_DATA, paymentCodeData)
                putExtra(PRICE, price)
                putExtra(EZEE_GIFTS, ezeeGifts)
                putExtra(GIFT_CARD_CART_VALUE, giftCardCartValue)
                putExtra(PROMO, promo)
                putExtra(TOTAL_PAYMENT, totalPayment)
            }
        }
    }
}

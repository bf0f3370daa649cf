/*
 * Shows the payment code screen for a pulsa/data order. It reads the payment type, payment code,
 * prices, gift cards and promo from the launching Intent. It then fills in the price breakdown,
 * the virtual account number, the payment instructions and an expiry countdown. The keys in
 * createIntent are the same ones onCreate reads, so both sides must change together. onCreate
 * finishes early when the extras bundle or the payment type or code is missing. On continue, the
 * screen opens history, may also open a PPOB transaction detail, and then closes.
 */
package com.telvilor.main.ppob.pulsa.activities

import adapter.PromoDirectAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iwgang.countdownview.CountdownView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.dialog4.RatingDialog
import giftcard.data.GiftCardItem
import network.ApiManager2
import network.toLogoutAware
import zaldero.HowToPaymentAdapter
import zaldero.PaymentType
import app.promo.PromoItem
import app.promo.PromoResponse
import app.di3.ViewIds
import app.util.formatRupiah

class PulsaPaymentCodeActivity : BaseActivity2() {
    /**
     * Only whether this is null is used, to show or hide the gift card row.
     */
    private var giftCards: ArrayList<GiftCardItem>? = null
    private var promo: PromoResponse? = null
    /**
     * Deduction shown in the gift card row; it stays 0.0 when the extra is absent, because
     * getDouble returns 0.0 for a missing key.
     */
    private var giftCardCartValue = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pulsa_payment_code)
        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Object extras are read by key and cast; a missing key yields null, which the check below
        // handles.
        val paymentType = extras[PAYMENT_TYPE_NAME] as PaymentType?
        val paymentCode = extras[PAYMENT_CODE] as PaymentCode?
        val price = extras.getLong(PRICE_NAME)
        val totalPayment = extras.getLong(TOTAL_PAYMENT)
        giftCards = extras[GIFT_CARD_NAME] as ArrayList<GiftCardItem>?
        giftCardCartValue = extras.getDouble(GIFT_CARD_NAME_CART_VALUE)
        // Safe cast: an extra of another type becomes null instead of throwing.
        promo = extras[PROMO_NAME] as? PromoResponse
        if (paymentType == null || paymentCode == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The promo list is shown only when both the response and its inner promo list are
        // non-null.
        if (promo != null && promo!!.promo != null) {
            showPromos(promo!!.promo)
            findViewById<View>(ViewIds.layoutPromo).visibility = View.VISIBLE
        } else {
            findViewById<View>(ViewIds.layoutPromo).visibility = View.GONE
        }
        sendScreen(getString(R.string.ga_virtual_account) + "/" + paymentType.paymentTypeName)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = paymentType.paymentTypeName
        }
        // The value is always written, even when the gift card row is hidden below.
        findViewById<TextView>(ViewIds.tvGiftCardValue).text = "- " + formatRupiah(giftCardCartValue)
        if (giftCards != null) findViewById<View>(ViewIds.layoutGiftCard).visibility =
            View.VISIBLE else findViewById<View>(
            ViewIds.layoutGiftCard
        ).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvPrice).text = formatRupiah(price)
        findViewById<TextView>(ViewIds.tvFee).text = "+ " + formatRupiah(paymentType.fee)
        findViewById<TextView>(ViewIds.tvTotalPayment).text = formatRupiah(totalPayment)
        // The displayed code puts "- " between prefix and pay code, but the copy action joins them
        // directly. For example, prefix 8808 and code 123 show as "8808- 123" and copy as
        // "8808123".
        findViewById<TextView>(ViewIds.tvPaymentCode).text = paymentType.virtualAccPrefix + "- " + paymentCode.payCode
        findViewById<TextView>(ViewIds.tvTransferAmount).text = "Jumlah transfer : " + formatRupiah(totalPayment)
        findViewById<TextView>(ViewIds.tvPaymentCodeLabel).text =
            "Kode Pembayaran " + if (paymentType.isCategoryFirst) " (Nomor Virtual Akun)" else ""
        findViewById<RecyclerView>(ViewIds.rvHowToPay).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.rvHowToPay).isNestedScrollingEnabled = false
        val howToPayments = HowToPaymentAdapter(paymentCode.paymentInstruction)
        findViewById<RecyclerView>(ViewIds.rvHowToPay).adapter = howToPayments
        // An empty but non-null icon string keeps the view visible and passes a null Uri to
        // Picasso.
        if (paymentType.icon != null) {
            findViewById<View>(ViewIds.ivPaymentIcon).visibility = View.VISIBLE
            Picasso.get().load(if (!TextUtils.isEmpty(paymentType.icon)) Uri.parse(paymentType.icon) else null)
                .into(findViewById<View>(ViewIds.ivPaymentIcon) as ImageView)
        } else {
            findViewById<View>(ViewIds.ivPaymentIcon).visibility = View.GONE
        }
        // expiry time is given in seconds
        val expiredDate = paymentCode.expiryTime
        // Seconds are converted to milliseconds before subtracting the current time. Expiry 1000 s
        // with the clock at 400000 ms gives 600000 ms left. An expiry in the past gives a negative
        // value.
        val timeLeft = expiredDate * 1000L - System.currentTimeMillis()
        findViewById<CountdownView>(ViewIds.countdownView).start(timeLeft)
        // Set as soon as the screen is filled, so the caller gets RESULT_OK even if the user just
        // backs out.
        setResult(RESULT_OK)
        if (paymentCode.isRate()) {
            RatingDialog(this).setListener(RatingSubmitListener()).show()
        }
        findViewById<View>(ViewIds.ivCopy).setOnClickListener {
            // Uses the application instance to get the clipboard service.
            val clipboard =
                EzeelinkApplication.getInstance().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("VA", paymentType.virtualAccPrefix + paymentCode.payCode)
            clipboard.setPrimaryClip(clip)
            Snackbar.make(findViewById(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG).show()
        }
        findViewById<View>(ViewIds.btnContinue).setOnClickListener {
            // History is started first so that the optional detail screen started next sits above
            // it. This activity then finishes.
            val intent = Intent(applicationContext, HistoryV2Activity::class.java)
            startActivity(intent)
            sendSuccessClickEventGA(R.string.ga_va_lanjut)
            // The detail screen opens only for a non-null history marked as PPOB, using its
            // transaction and status ids.
            if (paymentCode.history != null && paymentCode.history!!.isPPOB) {
                startActivity(
                    PaymentDetailV2Activity.createPpobIntent(
                        applicationContext,
                        paymentCode.history!!.transId,
                        paymentCode.history!!.statusId
                    )
                )
            }
            finish()
        }
    }

    /**
     * Builds a vertical list of promo items; setItems receives the list as given, including null.
     */
    private fun showPromos(promos: ArrayList<PromoItem>?) {
        val adapter = PromoDirectAdapter()
        findViewById<RecyclerView>(ViewIds.rvPromo).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.rvPromo).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvPromo).adapter = adapter
        adapter.setItems(promos)

    }

    /**
     * On rating, sends the in-app rating request with execute() and ignores the result; closing
     * the dialog does nothing.
     */
    class RatingSubmitListener : RatingDialog.RatingListener {
        override fun onRate() {
            ApiManager2.ezService.giveRatingInApps().toLogoutAware().execute()
        }

        override fun onClose() {}
    }

    companion object {
        /**
         * Builds the Intent this activity expects. totalPrice is stored under the price key and
         * shown as the item price, and totalPayment is shown as the amount to transfer.
         */
        fun createIntent(
            context: Context,
            paymentType: PaymentType?,
            paymentCode: PaymentCode,
            totalPrice: Long,
            giftCard: ArrayList<GiftCardItem>?,
            giftCardCartValue: Double,
            promo: PromoResponse?,
            totalPayment: Long
        ): Intent {
            val intent = Intent(context, PulsaPaymentCodeActivity::class.java)
            intent.putExtra(PAYMENT_TYPE_NAME, paymentType)
            intent.putExtra(PAYMENT_CODE, paymentCode)
            intent.putExtra(PRICE_NAME, totalPrice)
            intent.putExtra(GIFT_CARD_NAME, giftCard)
            intent.putExtra(GIFT_CARD_NAME_CART_VALUE, giftCardCartValue)
            intent.putExtra(PROMO_NAME, promo)
            intent.putExtra(TOTAL_PAYMENT, totalPayment)
            return intent
        }

        /**
         * Extra keys shared by createIntent and onCreate. Their string values only need to match
         * between the two.
         */
        private const val PAYMENT_TYPE_NAME = "PulsaPaymentCodeActivity.payment"
        private const val PAYMENT_CODE = "PulsaPaymentCodeActivity.paymentcode"
        private const val PRICE_NAME = "PulsaPaymentCodeActivity.price"
        private const val TOTAL_PAYMENT = "PulsaPaymentCodeActivity.totalpayment"
        private const val GIFT_CARD_NAME = "PulsaPaymentCodeActivity.seltabex"
        private const val GIFT_CARD_NAME_CART_VALUE = "PulsaPaymentCodeActivity.giftcardcartvalue"
        private const val PROMO_NAME = "PulsaPaymentCodeActivity.promo"
    }
}

/*
 * Shows a payment code screen built entirely from intent extras: payment type, payment code,
 * amounts, gift cards and promo. createIntent writes those extras under the same keys that
 * onCreate reads back, so the two must change together. onCreate checks the required extras, then
 * fills the amount summary, payment instructions, icon and expiry countdown, and may show a rating
 * dialog. Copying puts the code on the clipboard, and the continue button opens the history screen
 * before finishing.
 */
package com.telvilor.main.dranoto.activities

import adapter.PromoDirectAdapter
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
import app.util.formatCurrency
import app.util.formatRupiah

class DranotoPaymentCodeActivity : BaseActivity2() {

    /**
     * Gift cards used in the payment. Only nullness matters here: a non-null list, even an empty
     * one, shows the gift card row.
     */
    private var ezeeGifts: ArrayList<GiftCardItem>? = null

    /**
     * Gift card amount shown as a deduction. getDouble gives 0.0 when the extra is absent.
     */
    private var giftCardCartValue: Double = 0.0

    /**
     * Held promo response. Its promo list decides whether the additional promo section appears.
     */
    private var promo: PromoResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dranoto_payment_code)

        val bundle = intent.extras
        // Without extras nothing can be shown, so the screen closes straight away.
        if (bundle == null) {
            Toast.makeText(this.applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // These are unchecked casts, so an extra of another type throws instead of becoming null.
        // getLong gives 0 for a missing amount.
        val selectedType = bundle[PAYMENT] as PaymentType?
        val paymentCode = bundle[PAYMENTCODE] as PaymentCode?
        val price = bundle.getLong(PRICE)
        val totalPayment = bundle.getLong(TOTALPAYMENT)
        // Only the type and code are required. Missing amounts still render, as zero.
        if (selectedType == null ||
            paymentCode == null
        ) {
            Toast.makeText(this.applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The element type is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        ezeeGifts = bundle[SELTABEX] as ArrayList<GiftCardItem>?
        giftCardCartValue = bundle.getDouble(GIFTCARDCARTVALUE)
        // This safe cast turns any non-PromoResponse value into null, which hides the promo
        // section.
        this.promo = bundle[PROMO] as? PromoResponse
        if (promo?.promo != null) {
            showGifts(promo!!.promo)
            findViewById<RelativeLayout>(R.id.rlAdditionalPromo).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlAdditionalPromo).visibility = View.GONE
        }
        val screenName = getString(R.string.ga_virtual_account) + "/" + selectedType.paymentTypeName
        setScreenName(screenName)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(selectedType.paymentTypeName)
        }

        // The minus sign is always written, but the row is visible only when gift cards were
        // passed.
        findViewById<TextView>(R.id.tvTrxGiftCard).text = "- ${formatCurrency(giftCardCartValue)}"
        findViewById<RelativeLayout>(R.id.rlGiftCard).visibility =
            if (ezeeGifts != null) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_transaction_value).text = formatRupiah(price)
        findViewById<TextView>(R.id.tv_transaction_fee).text = "+ ${formatRupiah(selectedType.fee)}"
        findViewById<TextView>(R.id.tv_total_payment).text = formatRupiah(totalPayment)
        // The code is displayed with a hyphen, so prefix "8808" and code "1234" show as
        // "8808-1234". The copied text has no hyphen.
        findViewById<TextView>(R.id.tv_virtualacc).text =
            selectedType.virtualAccPrefix + "-" + paymentCode.payCode
        findViewById<TextView>(R.id.tvTotalPayment).text =
            "Jumlah transfer : " + formatRupiah(totalPayment)
        // The virtual account wording is appended only for types flagged isCategoryFirst.
        val mode = if (selectedType.isCategoryFirst) " (Nomor Virtual Akun)" else ""
        findViewById<TextView>(R.id.tv_mode).text = "Kode Pembayaran $mode"

        findViewById<RecyclerView>(R.id.rvHowToPayment).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvHowToPayment).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvHowToPayment).adapter =
            HowToPaymentAdapter(paymentCode.paymentInstruction)

        // A non-null but empty icon string is not parsed. Picasso is given null instead.
        if (selectedType.icon != null) {
            findViewById<ImageView>(R.id.iv_payment).visibility = View.VISIBLE
            Picasso.get()
                .load(if (!TextUtils.isEmpty(selectedType.icon)) Uri.parse(selectedType.icon) else null)
                .into(findViewById<ImageView>(R.id.iv_payment))
        } else {
            findViewById<ImageView>(R.id.iv_payment).visibility = View.GONE
        }
        // Expiry time is given in seconds
        findViewById<CountdownView>(R.id.countdownview).start(
            (paymentCode.expiryTime * 1000L) - System.currentTimeMillis()
        )


        // The OK result is set only after validation, so a screen that closes early for missing
        // data never reports OK.
        setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())

        // isRate() is nullable, and comparing with true treats null as false.
        if (paymentCode.isRate() == true) {
            RatingDialog(this).setListener(RatingPrompt()).show()
        }

        findViewById<ImageView>(R.id.iv_copy_clipboard)
            .setOnClickListener { v: View? -> copyVirtualAccount(selectedType, paymentCode, v) }
        findViewById<Button>(R.id.btn_result).setOnClickListener { v: View? ->
            finishWithHistory(
                paymentCode,
                v
            )
        }
    }

    private fun showGifts(promos: ArrayList<PromoItem>?) {
        val adapter = PromoDirectAdapter()
        findViewById<RecyclerView>(R.id.rvHistory).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvHistory).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvHistory).adapter = adapter
        adapter.setItems(promos)
    }

    /**
     * Uses the application instance to get the clipboard service. The clip has the label "VA" and
     * joins prefix and code with nothing between them.
     */
    private fun copyVirtualAccount(selectedType: PaymentType, paymentCode: PaymentCode, view: View?) {
        val context: Context = EzeelinkApplication.getInstance()
        val clipboardManager = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("VA", selectedType.virtualAccPrefix + paymentCode.payCode)
        clipboardManager.setPrimaryClip(clipData)
        Snackbar.make(findViewById<View>(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * History is started first and payment detail second, so the detail screen sits above history
     * in the back stack. This screen then finishes either way.
     */
    private fun finishWithHistory(paymentCode: PaymentCode, view: View?) {
        startActivity(Intent(applicationContext, HistoryV2Activity::class.java))
        sendSuccessClickEventGA(R.string.ga_va_lanjut)
        // The detail screen opens only when the code carries history marked isDranoTo. Its trans
        // id and status id are passed through.
        if (paymentCode.history != null && paymentCode.history!!.isDranoTo) {
            startActivity(
             PaymentDetailV2Activity.createDranoToIntent(applicationContext,
            paymentCode.history!!.transId, paymentCode.history!!.statusId
        ))
        }
        finish()
    }

    /**
     * Listener for the rating dialog. Rating sends one rating request, and closing does nothing.
     */
    internal class RatingPrompt : RatingDialog.RatingListener {
        override fun onRate() {
            // The call is wrapped with toLogoutAware before load() runs it.
            ApiManager2.ezService.giveRatingInApps().toLogoutAware().load()
        }

        override fun onClose() {
            // do nothing
        }
    }

    /**
     * Extra keys are prefixed with the class name to keep them apart from other extras in the same
     * intent.
     */
    companion object Launcher {
        private const val PAYMENT = "DranotoPaymentCodeActivity.payment"
        private const val PAYMENTCODE = "DranotoPaymentCodeActivity.paymentcode"
        private const val PRICE = "DranotoPaymentCodeActivity.price"
        private const val TOTALPAYMENT = "DranotoPaymentCodeActivity.totalpayment"
        private const val SELTABEX = "DranotoPaymentCodeActivity.seltabex"
        private const val GIFTCARDCARTVALUE = "DranotoPaymentCodeActivity.giftcardcartvalue"

        private const val PROMO = "DranotoPaymentCodeActivity.promo"


        /**
         * selectedType may be null here, but onCreate closes the screen if it arrives null.
         */
        fun createIntent(
            context: Context,
            selectedType: PaymentType?,
            paymentCode: PaymentCode,
            price: Long,
            seltabex: ArrayList<GiftCardItem>?,
            giftCardCartValue: Double,
            promo: PromoResponse?,
            totalPayment: Long
        ): Intent {
            val intent = Intent(context, DranotoPaymentCodeActivity::class.java)
            intent.putExtra(PAYMENT, selectedType)
            intent.putExtra(PAYMENTCODE, paymentCode)
            intent.putExtra(PRICE, price)
            // A null list is still stored under its key, so it reads back as null and the gift
            // card row stays hidden.
            intent.putExtra(SELTABEX, seltabex)
            intent.putExtra(GIFTCARDCARTVALUE, giftCardCartValue)
            intent.putExtra(PROMO, promo)
            intent.putExtra(TOTALPAYMENT, totalPayment)
            return intent
        }
    }
}

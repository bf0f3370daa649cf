/*
 * Shows a payment code screen built from the extras that newIntent packs: the payment type,
 * payment code, price, total, gift cards, gift card value and promo. onCreate reads them back
 * under the same string keys and fills a price breakdown, the payment code, instructions, an icon
 * and an expiry countdown, and it wires the copy and continue buttons. The keys and value types in
 * newIntent and onCreate must stay in step. The screen closes at once if the extras, the payment
 * type or the payment code are missing.
 */
package com.telvilor.main.lanmerix.activities

import adapter.PromoDirectAdapter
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
import app.dialog4.RatingDialog
import app.di3.ViewIds
import network.ApiManager2
import network.toLogoutAware
import app.promo.PromoItem
import app.promo.PromoResponse
import app.util.formatCurrency
import app.util.formatRupiah
import cn.iwgang.countdownview.CountdownView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem
import zaldero.HowToPaymentAdapter
import zaldero.PaymentType

class LanmeRixPaymentCodeActivity : BaseActivity2() {
    /**
     * Read from the extras in onCreate; when it or its promo list is null, the promo layout is
     * hidden.
     */
    private var promo: PromoResponse? = null
    /**
     * Only whether this list is null is used here: a non-null list, even an empty one, shows the
     * gift card row.
     */
    private var ezeeGifts: ArrayList<GiftCardItem>? = null
    /**
     * Shown as a deduction on the gift card row; it is 0.0 when the extra is absent.
     */
    private var giftCardCartValue: Double = 0.0

    /**
     * A fresh adapter is attached with a vertical layout manager before the items are set;
     * onCreate calls this only when the promo list is non-null.
     */
    private fun showPromoList(promo: ArrayList<PromoItem>?) {
        val adapter = PromoDirectAdapter()

        findViewById<RecyclerView>(ViewIds.rvPromo).apply {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(this@LanmeRixPaymentCodeActivity)
            this.adapter = adapter
        }
        adapter.setItems(promo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_game_voucher_payment_code)

        val bundle = this.intent.extras
        // Without extras there is nothing to read, so the screen closes before any lookup.
        if (bundle == null) {
            Toast.makeText(
                this.applicationContext,
                "Bundle NULL",
                Toast.LENGTH_SHORT
            ).show()
            this.finish()
            return
        }
        // The nullable casts here let a missing key become null, which the check below catches;
        // the safe cast on the promo also turns a value of the wrong type into null.
        val paymentType = bundle.get("LanmeRixPaymentCodeActivity.payment") as PaymentType?
        val paymentCode = bundle.get("LanmeRixPaymentCodeActivity.paymentcode") as PaymentCode?
        val price = bundle.getLong("LanmeRixPaymentCodeActivity.price")
        val totalPayment = bundle.getLong("LanmeRixPaymentCodeActivity.totalpayment")
        ezeeGifts = bundle.get("LanmeRixPaymentCodeActivity.seltabex") as ArrayList<GiftCardItem>?
        giftCardCartValue = bundle.getDouble("LanmeRixPaymentCodeActivity.giftcardcartvalue")
        promo = bundle.get("LanmeRixPaymentCodeActivity.promo") as? PromoResponse
        // Everything below dereferences paymentType and paymentCode, so both are required before
        // any view is filled.
        if (paymentType == null || paymentCode == null) {
            Toast.makeText(
                this.applicationContext,
                "Data NULL",
                Toast.LENGTH_SHORT
            ).show()
            this.finish()
            return
        }

        if (promo?.promo != null) {
            showPromoList(promo?.promo)
            findViewById<RelativeLayout>(ViewIds.layoutPromo).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(ViewIds.layoutPromo).visibility = View.GONE

        }
        // The screen name joins the analytics string and the payment type name with "/".
        this.setScreenName(this.getString(R.string.ga_virtual_account) + "/" + paymentType.paymentTypeName)

        if (this.supportActionBar != null) {
            this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            this.supportActionBar?.title = paymentType.paymentTypeName
        }

        this.findViewById<TextView>(ViewIds.tvGiftCardValue).apply {
            // The text is set even when the row is hidden; the minus sign marks it as subtracted
            // from the price.
            text = "- ${giftCardCartValue.formatRupiah()}"
        }
        this.findViewById<RelativeLayout>(ViewIds.layoutSeltaBex).visibility =
            if (ezeeGifts != null) View.VISIBLE else View.GONE
        this.findViewById<TextView>(ViewIds.tvPrice).apply {
            text = price.formatRupiah()
        }
        this.findViewById<TextView>(ViewIds.tvFee).apply {
            // The fee uses formatCurrency while the other amounts use formatRupiah, and the plus
            // sign marks it as added.
            text = "+ ${paymentType.fee.toDouble().formatCurrency()}"
        }
        this.findViewById<TextView>(ViewIds.tvTotalPayment).apply {
            text = totalPayment.formatRupiah()
        }
        this.findViewById<TextView>(ViewIds.tvPaymentCode).apply {
            // The shown code puts a hyphen between prefix and pay code, but the copied text at the
            // copy button leaves it out: prefix "8808" and code "123" show as "8808-123" and copy
            // as "8808123".
            this.text = "${paymentType.virtualAccPrefix}-${paymentCode.payCode}"
        }

        this.findViewById<TextView>(ViewIds.tvTransferAmount).apply {
            this.text = "Jumlah transfer : ${totalPayment.formatRupiah()}"
        }

        this.findViewById<TextView>(ViewIds.tvPaymentCodeLabel).apply {
            // The virtual account note is appended only for payment types where isCategoryFirst is
            // true.
            this.text = "Kode Pembayaran ${if (paymentType.isCategoryFirst) " (Nomor Virtual Akun)" else ""}"
        }

        this.findViewById<RecyclerView>(ViewIds.rvPaymentInstruction).apply {
            this.setHasFixedSize(true)
            this.isNestedScrollingEnabled = false
            this.adapter = HowToPaymentAdapter(paymentCode.paymentInstruction)
        }

        if (paymentType.icon != null) {
            this.findViewById<ImageView>(ViewIds.ivPaymentIcon).visibility = View.VISIBLE
            // An icon that is non-null but empty is passed as a null Uri instead of being parsed.
            Picasso.get().load(if (TextUtils.isEmpty(paymentType.icon)) null else Uri.parse(paymentType.icon))
                .into(this.findViewById<ImageView>(ViewIds.ivPaymentIcon))
        } else {
            this.findViewById<ImageView>(ViewIds.ivPaymentIcon).visibility = View.GONE
        }
        // expiryTime is treated as seconds and turned into milliseconds before the current time is
        // subtracted, so an expiry 600 s ahead starts the countdown at 600,000 ms.
        this.findViewById<CountdownView>(ViewIds.countdownView).start(paymentCode.expiryTime * 1000L - System.currentTimeMillis())
        // RESULT_OK is set as soon as the screen is built, so the caller gets it however this
        // screen is later closed.
        this.setResult(RESULT_OK)

        if (paymentCode.isRate()) {
            // The rating dialog appears only when the payment code asks for it; rating sends a
            // request, and closing does nothing.
            RatingDialog(this)
                .setListener(object : RatingDialog.RatingListener {
                    override fun onRate() {
                        ApiManager2.ezService.giveRatingInApps().toLogoutAware()
                            .load()
                    }

                    override fun onClose() {
                    }

                })
                .show()
        }

        this.findViewById<ImageView>(ViewIds.ivCopy).apply {
            this.setOnClickListener {
                val clipboard =
                    EzeelinkApplication.getInstance()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "VA",
                    "${paymentType.virtualAccPrefix}${paymentCode.payCode}"
                )
                // Setting primaryClip replaces whatever the clipboard held before.
                clipboard.primaryClip = clip
                Snackbar.make(
                    this@LanmeRixPaymentCodeActivity.findViewById(android.R.id.content),
                    " Disalin", Snackbar.LENGTH_LONG
                )
                    .show()
            }
        }

        this.findViewById<Button>(ViewIds.btnContinue).apply {
            this.setOnClickListener {
                // History is started first, so the payment detail started below sits on top of it
                // and going back from the detail lands on history.
                this@LanmeRixPaymentCodeActivity.startActivity(
                    Intent(
                        this@LanmeRixPaymentCodeActivity.applicationContext,
                        HistoryV2Activity::class.java
                    )
                )
                this@LanmeRixPaymentCodeActivity.sendSuccessClickEventGA(R.string.ga_va_lanjut)
                // The detail screen opens only for a non-null history entry flagged isLanmeRix;
                // its transId and statusId are passed as they are, even if null.
                if (paymentCode.history != null && paymentCode.history?.isLanmeRix == true) {
                    this@LanmeRixPaymentCodeActivity.startActivity(
                        PaymentDetailV2Activity.createLanmeRixIntent(
                            this@LanmeRixPaymentCodeActivity.applicationContext,
                            paymentCode.history?.transId,
                            paymentCode.history?.statusId
                        )
                    )
                }
                // This screen is closed so that going back from history does not return to the
                // payment code.
                this@LanmeRixPaymentCodeActivity.finish()
            }
        }
    }

    companion object {
        /**
         * Each extra is stored under the key that onCreate reads. paymentType may be null here,
         * but onCreate then shows "Data NULL" and closes.
         */
        fun newIntent(
            context: Context,
            paymentType: PaymentType?,
            paymentCode: PaymentCode,
            price: Long,
            ezeeGifts: ArrayList<GiftCardItem>?,
            giftCardCartValue: Double,
            promo: PromoResponse?,
            totalPayment: Long
        ): Intent {
            val intent = Intent(context, LanmeRixPaymentCodeActivity::class.java)
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.payment",
                paymentType
            )
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.paymentcode",
                paymentCode
            )
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.price",
                price
            )
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.seltabex",
                ezeeGifts
            )
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.giftcardcartvalue",
                giftCardCartValue
            )
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.promo",
                promo
            )
            intent.putExtra(
                "LanmeRixPaymentCodeActivity.totalpayment",
                totalPayment
            )
            return intent
        }
    }
}

/*
 * Shows the payment instructions after a checkout. It reads the payment type, payment code, price,
 * gift cards and gift card value from the extras that createIntent writes. It fills in a price
 * breakdown, the virtual account number, a how-to image and an expiry countdown, and it may show a
 * rating dialog. A copy button puts the account number on the clipboard. A continue button opens
 * the history screen, plus a detail screen chosen by the kind of history, and then closes this
 * screen.
 */
package com.telvilor.main.activities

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
import cn.iwgang.countdownview.CountdownView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.settings.HistoryV2Activity
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.telvilor.main.util.ScaleImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem
import zaldero.PaymentType
import com.squareup.picasso.Callback as ImageLoadCallback
import logging.Logger
import app.dialog4.RatingDialog
import network.ApiManager2
import network.toLogoutAware
import java.text.NumberFormat
import java.util.Locale

class PaymentCode2Activity : BaseActivity2() {

  companion object {

    /**
     * These keys are shared by createIntent and onCreate, so any rename must change both.
     */
    private const val EXTRA_PAYMENT = "PaymentCode2Activity.PAYMENT"
    private const val EXTRA_PAYMENT_CODE = "PaymentCode2Activity.PAYMENTcode"
    private const val EXTRA_PRICE = "PaymentCode2Activity.price"
    private const val EXTRA_EZGIFT = "PaymentCode2Activity.seltabex"
    private const val EXTRA_GIFTCARDVALUE = "PaymentCode2Activity.giftcardcartvalue"

    fun createIntent(
        context: Context,
        paymentType: PaymentType?,
        code: PaymentCode,
        paymentTotal: Long,
        giftCards: ArrayList<GiftCardItem>?,
        giftCardValue: Double
    ) = Intent(context, PaymentCode2Activity::class.java)
        .apply {
          putExtra(EXTRA_PAYMENT, paymentType)
          putExtra(EXTRA_PAYMENT_CODE, code)
          putExtra(EXTRA_PRICE, paymentTotal)
          putExtra(EXTRA_EZGIFT, giftCards)
          putExtra(EXTRA_GIFTCARDVALUE, giftCardValue)
        }
  }

  /**
   * When this is null, the gift card row is hidden. An empty list still shows the row.
   */
  private var giftCards: ArrayList<GiftCardItem>? = null
  private var giftCardValue: Double = 0.0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_payment_code2)

    val args = intent.extras
    // With no extras at all, the screen reports this and closes at once.
    if (args == null) {
      Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
      finish()
      return
    }

    // Bundle get returns null for a missing key, and that null is caught by the check below.
    val paymentType = args[EXTRA_PAYMENT] as PaymentType?
    val paymentCode = args[EXTRA_PAYMENT_CODE] as PaymentCode?
    val price = args.getLong(EXTRA_PRICE)
    giftCards = args[EXTRA_EZGIFT] as ArrayList<GiftCardItem>?
    giftCardValue = args.getDouble(EXTRA_GIFTCARDVALUE)

    if (paymentType == null || paymentCode == null) {
      Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
      finish()
    } else {
      val screenName = getString(R.string.ga_virtual_account) + "/" + paymentType.paymentTypeName
      setScreenName(screenName)

      if (supportActionBar != null) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(paymentType.paymentTypeName)
      }

      var gcValue = "- Rp ${NumberFormat.getInstance(Locale.ITALY).format(giftCardValue)}"
      // The row's visibility depends only on whether the list is null, not on the gift card value.
      findViewById<RelativeLayout>(R.id.ez_area_giftcard).visibility = if (giftCards == null) View.GONE else View.VISIBLE
      findViewById<TextView>(R.id.ez_howto_gifcard_price).text = gcValue

      // These unformatted strings are kept only if formatting throws. The total is a Double
      // because giftCardValue is one.
      var priceStr = "Rp $price"
      var paymentTypeFeeStr = "Rp " + paymentType.fee
      var paymentTotalStr = "Rp " + (paymentType.fee + price - giftCardValue)
      try {
        // The Italian locale groups thousands with dots. For example, 100000 becomes "Rp 100.000".
        priceStr = "Rp ${NumberFormat.getInstance(Locale.ITALY).format(price)}"
        paymentTypeFeeStr = "Rp ${NumberFormat.getInstance(Locale.ITALY).format(paymentType.fee)}"
        // For example, price 100000, fee 4000 and gift card 5000.0 give 99000.0, shown as "Rp
        // 99.000". A gift card larger than price plus fee gives a negative total.
        paymentTotalStr = "Rp ${NumberFormat.getInstance(Locale.ITALY).format(price + paymentType.fee - giftCardValue)}"
      } catch (e: NumberFormatException) {
        e.printStackTrace()
      }

      findViewById<TextView>(R.id.ez_howto_price).text = priceStr
      findViewById<TextView>(R.id.ez_howto_fee).text = paymentTypeFeeStr
      findViewById<TextView>(R.id.ez_howto_price_total).text = paymentTotalStr
      // The account number is shown with a hyphen. For example, prefix "8808" and code "1234"
      // display as "8808-1234", but the copy button copies "88081234".
      findViewById<TextView>(R.id.ez_show_payment_code).text = "${paymentType.virtualAccPrefix}-${paymentCode.payCode}"
      findViewById<TextView>(R.id.ez_show_payment_nominal).text = "Jumlah transfer: $paymentTotalStr"

      // The "(Nomor Virtual Akun)" suffix is added only when isCategoryFirst is true.
      val kodePembayaran = "Kode Pembayaran " + if (paymentType.isCategoryFirst) " (Nomor Virtual Akun)" else ""
      findViewById<TextView>(R.id.ez_show_payment_type_caption).text = kodePembayaran

      // An empty or null how-to URL loads null, so only the stub placeholder shows. The callbacks
      // only log the outcome.
      Picasso.get()
          .load(if (TextUtils.isEmpty(paymentCode.howToPayUrl)) null else Uri.parse(paymentCode.howToPayUrl))
          .placeholder(R.drawable.stub)
          .error(R.drawable.stub)
          .into(findViewById<ScaleImageView>(R.id.ez_show_payment_howto), object : ImageLoadCallback {
            override fun onSuccess() {
              Logger.log("onSuccess")
            }

            override fun onError(e: Exception) {
              Logger.log("onError")
            }
          })

      // An icon that is empty but not null still makes the view visible and loads null into it.
      if (paymentType.icon != null) {
        findViewById<ImageView>(R.id.ic_payment_type).visibility = View.VISIBLE
        Picasso.get()
            .load(if (TextUtils.isEmpty(paymentType.icon)) null else Uri.parse(paymentType.icon))
            .into(findViewById<ImageView>(R.id.ic_payment_type))
      } else {
        findViewById<ImageView>(R.id.ic_payment_type).visibility = View.GONE
      }

      // expiryTime is treated as seconds, since it is multiplied by 1000 and compared with the
      // millisecond clock. For example, an expiry 900 seconds after now starts the countdown at
      // 900000 ms.
      findViewById<CountdownView>(R.id.timeCounter).start(paymentCode.expiryTime * 1000L - System.currentTimeMillis())
      // The result is set on creation, so the caller gets RESULT_OK however the user leaves.
      setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())

      // When the payment code asks for a rating, the dialog appears on entry. Rating sends a
      // request whose response is not used here, and closing the dialog does nothing.
      if (paymentCode.isRate()) {
        RatingDialog(this).setListener(object : RatingDialog.RatingListener {
          override fun onRate() {
            ApiManager2
                .ezService
                .giveRatingInApps()
                .toLogoutAware()
                .execute()
          }

          override fun onClose() {

          }
        }).show()
      }

      findViewById<ImageView>(R.id.ez_copy_payment_type).setOnClickListener {
        val clipboard = EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("VA", paymentType.virtualAccPrefix + paymentCode.payCode)
        clipboard.setPrimaryClip(clip)
        // A Snackbar duration of 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(findViewById<View>(android.R.id.content), " Disalin", 0).show()
      }

      // History is started before the detail screen, so back from the detail screen lands on
      // history. If history is null or matches no kind, only the history screen opens. When
      // several flags are set, the first match in the order PPOB, DranoTo, LanmeRix wins.
      findViewById<Button>(R.id.ez_dialog_primary_button2).setOnClickListener {
        startActivity(Intent(applicationContext, HistoryV2Activity::class.java))
        sendSuccessClickEventGA(R.string.ga_va_lanjut)

        val history = paymentCode.history
        if (history != null) {
          when {
            history.isPPOB -> startActivity(PaymentDetailV2Activity.createPpobIntent(applicationContext, history.transId, history.statusId))
            history.isDranoTo -> startActivity(PaymentDetailV2Activity.createDranoToIntent(applicationContext, history.transId, history.statusId))
            history.isLanmeRix -> startActivity(PaymentDetailV2Activity.createLanmeRixIntent(applicationContext, history.transId, history.statusId))
          }
        }
        // Closing here removes this screen from the back stack, behind the screens just started.
        finish()
      }
    }
  }
}

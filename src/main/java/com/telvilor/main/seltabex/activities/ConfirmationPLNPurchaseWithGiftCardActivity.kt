/*
 * Shows a confirmation screen for paying a PLN inquiry with a gift card cart and then submits the
 * payment. onCreate reads the product, inquiry, cart, cart value and payment type from the extras
 * and records startTime. It rejects incomplete data, fills the views and creates the shared
 * progress dialog. The confirm button runs confirmPayment, which asks PpobManager for a gift card
 * payment request and sends it. On success a PurchaseSuccessDialog appears; when it is dismissed,
 * the screen sets RESULT_OK and may show a RatingDialog. In every case it then finishes and opens
 * the main screen for result with code 932.
 */
package com.telvilor.main.seltabex.activities

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.catalog.PpobManager
import app.catalog.UserManager2
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.dialog4.RatingDialog
import app.network3.ApiClient
import network.ApiManager2
import app.network3.ResponseCallback
import network.toLogoutAware
import app.purchase.PurchaseSuccessDialog
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentDetail
import zaldero.PaymentType
import java.text.NumberFormat
import java.util.Locale

class ConfirmationPLNPurchaseWithGiftCardActivity : BaseActivity2() {

    private var product: Product? = null
    private var plnInquiry: PlnInquiryResult? = null
    private var startTime: Long = 0
    private var amount: Long = 0
    private var payment: PaymentType? = null
    /**
     * The callback hooks reach this dialog only through safe calls, so they skip it while it is
     * still null.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Its elements are untyped and go unchanged to PpobManager.buildGiftCardPaymentRequest.
     */
    private var giftCardCart: ArrayList<Any>? = null

    companion object {
        private const val PRODUCT_EXTRA = "ConfirmationPLNPurchaseWithGiftCardActivity.product"
        private const val PLN_INQUIRY_EXTRA = "ConfirmationPLNPurchaseWithGiftCardActivity.pln.inquiry"
        private const val PAYMENT_EXTRA = "ConfirmationPLNPurchaseWithGiftCardActivity.payment"

        /**
         * Callers must put the cart and its value under exactly these strings, whose prefix
         * differs from the other three keys.
         */
        private const val GIFT_CARD_CART_EXTRA = "ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcart"
        private const val GIFT_CARD_CART_VALUE_EXTRA = "ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcartvalue"

        private fun confirmPayment(activity: ConfirmationPLNPurchaseWithGiftCardActivity, view: View) {
            // The request is built only when the product has an id and the inquiry is present.
            // Otherwise pay receives null. The id is narrowed with toInt before use.
            val call = ApiClient.getLongOrderService().pay(
                    activity.product?.id?.toInt()?.let { productId ->
                        activity.plnInquiry?.let { inquiry ->
                            PpobManager.buildGiftCardPaymentRequest(
                                    productId,
                                    inquiry.inquiryId,
                                    activity.giftCardCart)
                        }
                    }
            )
            ResponseCallback(call, object : ResponseCallback.ResultListener<PaymentDetail> {
                override fun onStart() {
                    activity.progressDialog?.show()
                }

                override fun onCanceled() {
                    activity.progressDialog?.dismiss()
                }

                override fun onError(errorMessage: ErrorMessage) {
                    // Once the activity is destroyed, the hook returns before touching any dialog,
                    // so nothing is shown on a dead window.
                    if (activity.isActivityDestroyed()) return
                    activity.progressDialog?.dismiss()
                    // The dialog offers only OK and cannot be cancelled. Both listener hooks are
                    // empty, so the user stays here and can retry.
                    ConfirmDialog2(activity, "Gagal", errorMessage.toString(), "tutup", null)
                            .withCancelButton(false)
                            .withOkButton(true)
                            .withCancelable(false)
                            .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                override fun onOkClick() {}
                                override fun onCancelClick() {}
                            }).show()
                }

                override fun onSuccess(result: PaymentDetail, errorId: String, integer: Int?) {
                    activity.progressDialog?.dismiss()

                    // startTime carries the balance read in onCreate. The token comes from
                    // plnDetail and is null when plnDetail is null.
                    val dialog = PurchaseSuccessDialog(activity, activity.product,
                            activity.payment, activity.plnInquiry, activity.startTime,
                            result.plnDetail?.token)

                    // Because the dialog cannot be cancelled, only its own dismissal drives the
                    // finish-and-navigate steps below.
                    dialog.setCancelable(false)
                    dialog.setOnDismissListener {
                        // RESULT_OK is set before branching, so it holds on every path out of this
                        // dialog.
                        activity.setResult(Activity.RESULT_OK)
                        // `== true` treats a null isRate the same as false, so that case skips the
                        // rating prompt.
                        if (result.isRate == true) {
                            val ratingDialog = RatingDialog(activity)
                            ratingDialog.setListener(object : RatingDialog.RatingListener {
                                override fun onRate() {
                                    // The rating call runs before the screen closes, and its
                                    // result is not read.
                                    ApiManager2.ezService.giveRatingInApps()
                                            .toLogoutAware().execute()

                                    // Every exit, whether rating, closing or no rating, finishes
                                    // this screen and starts the main screen for result with code
                                    // 932 and isRegisterSuccess false.
                                    activity.finish()
                                    val intent = MainV2Activity.createRegisterSuccessIntent(activity.applicationContext, isRegisterSuccess = false)
                                    activity.startActivityForResult(intent, 932)
                                }

                                override fun onClose() {
                                    activity.finish()
                                    val intent = MainV2Activity.createRegisterSuccessIntent(activity.applicationContext, isRegisterSuccess = false)
                                    activity.startActivityForResult(intent, 932)
                                }
                            }).show()
                        } else {
                            activity.finish()
                            val intent = MainV2Activity.createRegisterSuccessIntent(activity.applicationContext, isRegisterSuccess = false)
                            activity.startActivityForResult(intent, 932)
                        }
                    }
                    dialog.show()
                }
            }).reload()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_plnpurchase_with_gift_card)

        val bundle = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // `as?` yields null when an extra is missing or of another type, and the check below
        // catches that for the inquiry and the product.
        plnInquiry = bundle[PLN_INQUIRY_EXTRA] as? PlnInquiryResult
        product = bundle[PRODUCT_EXTRA] as? Product

        giftCardCart = bundle[GIFT_CARD_CART_EXTRA] as? ArrayList<Any>
        // getLong gives 0 when the extra is absent. The value is only displayed.
        val giftCardCartValue = bundle.getLong(GIFT_CARD_CART_VALUE_EXTRA)

        payment = bundle[PAYMENT_EXTRA] as? PaymentType
        // startTime holds the value of UserManager2.getBraneliaBalance() read at creation, and is
        // handed to PurchaseSuccessDialog as such.
        startTime = UserManager2.getBraneliaBalance()

        // A missing gift card cart is accepted here; only an empty one is rejected
        if (giftCardCart?.isEmpty() == true || plnInquiry == null || product == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The check above ensures the product and the inquiry are non-null from here on. A null
        // text field in them leaves its view blank.
        findViewById<TextView>(ViewIds.productTypeText).text = product?.productTypeName
        findViewById<TextView>(ViewIds.billerNameText).text = plnInquiry?.providerName
        findViewById<TextView>(ViewIds.periodText).text = plnInquiry?.periodName
        findViewById<TextView>(ViewIds.customerNumberText).text = plnInquiry?.customerNumber
        findViewById<TextView>(ViewIds.customerNameText).text = plnInquiry?.customerName
        // Falls back to 0 when findPricingTypeTwo gives no pricing.
        amount = product?.findPricingTypeTwo()?.value ?: 0
        val braneliaFormatted = "- Rp ${NumberFormat.getInstance(Locale.ITALY).format(giftCardCartValue)}"
        // With Locale.ITALY, an amount of 20000 renders as "Rp 20.000", matching the gift card
        // line above.
        val cashPriceFormatted = "Rp ${NumberFormat.getInstance(Locale.ITALY).format(amount)}"
        findViewById<TextView>(ViewIds.priceText).text = cashPriceFormatted
        // These two lookups use safe calls, so a layout without these views does not stop the
        // screen.
        findViewById<TextView>(ViewIds.giftCardValueText)?.text = braneliaFormatted
        // The total is a fixed string and is not computed from the amount and the gift card value.
        findViewById<TextView>(ViewIds.totalText)?.text = "Rp 0"

        // The dialog is created only after every early exit, so it exists whenever the confirm
        // button can be pressed.
        progressDialog = ProgressDialog(this).apply { setMessage("Mohon Tunggu") }

        findViewById<Button>(ViewIds.confirmButton).setOnClickListener { confirmPayment(this, it) }
    }
}

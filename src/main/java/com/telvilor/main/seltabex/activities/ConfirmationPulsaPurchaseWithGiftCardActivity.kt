/*
 * Shows a confirmation screen for buying a pulsa product paid with gift cards, then submits the
 * purchase and shows a receipt. onCreate reads the product, phone number, payment type and gift
 * card cart from the launching intent's extras into fields, fills the summary views and prepares
 * the receipt and progress dialogs. Tapping the pay button passes the activity to the companion's
 * submitPayment, whose response callback drives those dialogs. Dismissing the receipt leads to
 * finishAfterDismiss, which sets RESULT_OK and finishes, possibly after a rating prompt.
 */
package com.telvilor.main.seltabex.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.catalog.PpobManager
import app.catalog.UserManager2
import app.dialog4.ConfirmDialog2
import app.dialog4.PurchaseSuccessDialog
import app.dialog4.RatingDialog
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ApiManager2
import app.network3.ResponseCallback
import app.network3.toLogoutAware
import app.util2.AppUtils
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product
import zaldero.PaymentDetail
import zaldero.PaymentType
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class ConfirmationPulsaPurchaseWithGiftCardActivity : BaseActivity2() {

    /**
     * Set once in onCreate from the intent extras and read later by submitPayment, where product,
     * phoneNumber and giftCardCart make up the purchase request.
     */
    private var product: Product? = null
    private var phoneNumber: String? = null
    /**
     * Passed untouched to PpobManager.buildGiftCardRequest; this class never reads its elements.
     */
    private var giftCardCart: ArrayList<Any>? = null
    /**
     * Display price taken from the pricing found by findPricingTypeTwo; 0 when the product or that
     * pricing is missing.
     */
    private var price: Long = 0
    /**
     * Shown by the callback's onStart and dismissed on success, on error or when the call is
     * canceled.
     */
    private var progressDialog: ProgressDialog? = null

    private var dialog: PurchaseSuccessDialog? = null
    private var payment: PaymentType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_pulsa_purchase_with_gift_card)
        val bundle = intent.extras
        // Without extras there is nothing to confirm, so the screen closes after the toast, and
        // the return keeps the view setup below from running.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val pp: Any? = bundle.get(EXTRA_PAYMENT)
        // The payment extra is kept only when it is a PaymentType; anything else leaves payment
        // null, and that null is handed as it is to the receipt dialog.
        if (pp is PaymentType) {
            payment = pp
        }

        // getLong yields 0 when this extra is absent.
        val giftCardCartValue = bundle.getLong(EXTRA_GIFT_CARD_CART_VALUE)

        // A safe cast: a missing extra or one of another type gives null.
        giftCardCart = bundle.get(EXTRA_GIFT_CARD_CART) as? ArrayList<Any>

        product = bundle.get(EXTRA_PRODUCT) as? Product
        // Falls back to "-" when no phone number was passed.
        phoneNumber = bundle.getString(EXTRA_PHONE_NUMBER, "-")

        val pricing = product?.findPricingTypeTwo()
        price = pricing?.value ?: 0

        // Locale.ITALY groups thousands with dots, so 25000 becomes "- Rp 25.000"; the minus marks
        // the amount covered by gift cards.
        val formattedGiftCardCartValue = "- Rp " + NumberFormat.getInstance(Locale.ITALY).format(giftCardCartValue)

        val tvPhoneNum: TextView = findViewById(ViewIds.tvPhoneNumber)
        tvPhoneNum.text = AppUtils.formatPhoneNumber(phoneNumber)
        val tvProvider: TextView = findViewById(ViewIds.tvProvider)
        tvProvider.text = product?.providerName
        val tvPulsaType: TextView = findViewById(ViewIds.tvPulsaType)
        tvPulsaType.text = product?.productTypeName
        val tvPulsaValue: TextView = findViewById(ViewIds.tvPulsaValue)
        tvPulsaValue.text = product?.name
        val tvPrice: TextView = findViewById(ViewIds.tvPrice)
        tvPrice.text = "Rp " + NumberFormat.getInstance(Locale.ITALY).format(price)
        val tvGiftCard: TextView = findViewById(ViewIds.tvGiftCard)
        tvGiftCard.text = formattedGiftCardCartValue
        val tvPaymentCards: TextView = findViewById(ViewIds.tvPaymentCards)
        // The card-payment line is always set to zero on this screen.
        tvPaymentCards.text = "Rp 0"

        // The receipt shown after the purchase: what the cards had, less the price.
        dialog = PurchaseSuccessDialog(this, phoneNumber, product, payment, giftCardCartValue)

        progressDialog = ProgressDialog(this)
                .apply {
                    setMessage("Mohon Tunggu")
                }
        // Back presses and outside taps can't close the spinner while a request runs.
        progressDialog?.setCancelable(false)

        UserManager2.getBraneliaBalance()

        // Inside this lambda this is the activity, which submitPayment needs for its fields and
        // dialogs.
        findViewById<Button>(ViewIds.btnPay)?.setOnClickListener {
            submitPayment(this, it)
        }
    }

    companion object {

        private const val EXTRA_PAYMENT = "ConfirmationPulsaPurchaseWithGiftCardActivity.PAYMENT"
        private const val EXTRA_PRODUCT = "ConfirmationPulsaPurchaseWithGiftCardActivity.product"
        private const val EXTRA_PHONE_NUMBER = "ConfirmationPulsaPurchaseWithGiftCardActivity.phonenumber"
        private const val EXTRA_GIFT_CARD_CART = "ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcart"
        private const val EXTRA_GIFT_CARD_CART_VALUE = "ConfirmationPulsaPurchaseWithGiftCardActivity.giftcardcartvalue"

        /**
         * Reached only through the pay button. The request is built from the product id narrowed
         * to Int, the phone number and the cart; when product or its id is null the builder isn't
         * called and request stays null.
         */
        private fun submitPayment(activity: ConfirmationPulsaPurchaseWithGiftCardActivity, view: View) {
            val request = activity.product?.id?.toInt()?.let {
                PpobManager.buildGiftCardRequest(
                        it,
                        activity.phoneNumber,
                        activity.giftCardCart
                )
            }

            // The listener holds the activity for the life of the call; reload() is invoked on the
            // callback as soon as it is built.
            ResponseCallback<PaymentDetail>(ApiClient.getLongOrderService().purchaseWithGiftCard(request), object : ResponseCallback.ResultListener<PaymentDetail> {
                override fun onSuccess(result: PaymentDetail, errorId: String, integer: Int?) {
                    activity.progressDialog?.dismiss()
                    activity.dialog?.show()
                    activity.dialog?.setCancelable(false)
                    // The receipt ignores back presses and outside taps, and its dismissal moves
                    // on to finishAfterDismiss with the server result.
                    activity.dialog?.setOnDismissListener { di -> finishAfterDismiss(activity, result, di) }
                }

                override fun onError(error: ErrorMessage) {
                    // The error dialog is only shown while the activity still exists, so an error
                    // arriving after the screen is destroyed just gets dropped.
                    if (!activity.isActivityDestroyed()) {
                        activity.progressDialog?.dismiss()
                        // Only an OK button is offered and both handlers are empty, so the dialog
                        // just closes and the user stays on this screen.
                        ConfirmDialog2(activity, "Gagal", error.toString(), "tutup", null)
                                .withCancelButton(false)
                                .withOkButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    override fun onOkClick() {

                                    }

                                    override fun onCancelClick() {

                                    }
                                })
                                .show()
                    }
                }

                override fun onStart() {
                    activity.progressDialog?.show()
                }

                override fun onCanceled() {
                    activity.progressDialog?.dismiss()
                }

            }).reload()
        }

        /**
         * RESULT_OK is set before the branch, so the caller gets it whether or not the rating
         * prompt appears. isRate is nullable: only an explicit true shows the prompt, while false
         * or null finish at once.
         */
        private fun finishAfterDismiss(activity: ConfirmationPulsaPurchaseWithGiftCardActivity, result: PaymentDetail, di: DialogInterface) {
            activity.setResult(Activity.RESULT_OK)
            if (result.isRate == true) {
                RatingDialog(activity)
                        .setListener(object : RatingDialog.RatingListener {
                            override fun onClose() {
                                activity.finish()
                            }

                            override fun onRate() {
                                // The rating call is started and the activity finishes straight
                                // away without waiting for its response.
                                val call = ApiManager2.ezService.giveRatingInApps()
                                call.toLogoutAware().load()
                                activity.finish()
                            }
                        }).show()
            } else {
                activity.finish()
            }
        }
    }
}

/*
 * Shows the summary of a pulsa purchase paid with a chosen payment type and sends the order when
 * the buy button is pressed. onCreate needs the product, payment and pricing extras and closes
 * with a toast if any is null. It then fills the summary views and builds one non-cancelable
 * progress dialog that startPurchase shows and dismisses. startPurchase posts the request through
 * ApiCallback. On success a success dialog appears, and dismissing it sets RESULT_OK and finishes
 * the screen, first offering a rating dialog when the response asks for one. On failure an error
 * dialog with a close button is shown instead.
 */
package com.telvilor.main.ppob.pulsa.activities

import app.util.withCloseButton
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.catalog.PpobManager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ppob.homeppob.model.Product
import app.dialog4.PurchaseSuccessDialog
import app.dialog4.RatingDialog
import app.util.showDialogStyleA
import network.toLogoutAware
import app.network3.ApiCallback
import app.network3.ApiClient
import network.ApiManager2
import zaldero.PaymentDetail
import zaldero.PaymentPricing
import zaldero.PaymentType
import app.di3.ViewIds
import app.util2.AppUtils

class ConfirmationActivity : BaseActivity2() {
    /**
     * Created at the end of onCreate. It stays null if onCreate returned early, and then the ?.
     * calls in startPurchase do nothing.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Kept on the activity so the success path can show it and then attach the dismiss listener
     * that ends the screen.
     */
    private var purchaseDialog: PurchaseSuccessDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val mBundle: Bundle? = getIntent().getExtras()
        if (mBundle == null) {
            Toast.makeText(getApplicationContext(), "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Read without a default, so it may be null. It is not among the values checked below.
        val phoneNumber: String? = mBundle.getString(phoneNumberKey)
        val product: Product? = mBundle.get(productKey) as Product?
        val payment: PaymentType? = mBundle.get(paymentKey) as PaymentType?
        val price: PaymentPricing? = mBundle.get(priceKey) as PaymentPricing?
        val balance: Long = mBundle.getLong(balanceKey)
        // Only these three are required; a null phoneNumber still goes on to formatting and into
        // the request.
        if (product == null || payment == null || price == null) {
            Toast.makeText(getApplicationContext(), "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        (findViewById<View>(ViewIds.TXT_PHONE_NUMBER) as TextView).setText(AppUtils.formatPhoneNumber(phoneNumber))
        (findViewById<View>(ViewIds.TXT_OPERATOR_NAME) as TextView).setText(product.providerName)
        (findViewById<View>(ViewIds.TXT_PRODUCT_GROUP_NAME) as TextView).setText(product.productTypeName)
        (findViewById<View>(ViewIds.TXT_PRODUCT_NAME) as TextView).setText(product.nameText)
        (findViewById<View>(ViewIds.TXT_PAYMENT_METHOD) as TextView).setText(payment.paymentTypeName)
        (findViewById<View>(ViewIds.TXT_PRICE) as TextView).setText(price.formatValue())
        // If reading isPaymentTypeOne throws either of these exceptions, the trace is printed and
        // the icon keeps the visibility set in the layout.
        try {
            if (payment.isPaymentTypeOne) {
                (findViewById<View>(ViewIds.IMG_PAYMENT_ICON) as ImageView).setVisibility(View.VISIBLE)
            } else {
                (findViewById<View>(ViewIds.IMG_PAYMENT_ICON) as ImageView).setVisibility(View.GONE)
            }
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        } catch (ex: ArithmeticException) {
            ex.printStackTrace()
        }
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Mohon Tunggu")
        progressDialog?.setCancelable(false)
        (findViewById<View>(ViewIds.BTN_BUY) as Button).setOnClickListener { view ->
            startPurchase(product, payment, phoneNumber, this@ConfirmationActivity, balance, view)
        }
    }

    /**
     * The up arrow acts like back; super is still called and its result returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val phoneNumberKey: String = "confirmationactivity.phonenumber"
        private val productKey: String = "confirmationactivity.product"
        private val paymentKey: String = "confirmationactivity.payment"
        private val priceKey: String = "confirmationactivity.price"
        private val balanceKey: String = "confirmationactivity.balance"
        /**
         * Lives in the companion, so it reaches the activity's dialogs and result only through the
         * activity argument.
         */
        private fun startPurchase(
            product: Product?,
            payment: PaymentType?,
            phoneNumber: String?,
            activity: ConfirmationActivity,
            balance: Long,
            view: View?
        ) {
            // Missing ids become -1, so a null payment is sent with paymentTypeId -1 rather than
            // failing here.
            val call =
                ApiClient.getLongOrderService()
                    .purchase(
                        PpobManager
                            .buildPaymentRequest(
                                product?.id ?: -1,
                                payment?.paymentTypeId ?: -1,
                                phoneNumber
                            )
                    )
            val apiCallback = ApiCallback(call)
            apiCallback
                .onStart {
                    activity.progressDialog?.show()
                }
                .onFinish {
                    activity.progressDialog?.dismiss()
                }
                .onSuccess { paymentDetail: PaymentDetail, _, _ ->
                    activity.purchaseDialog = PurchaseSuccessDialog(activity, phoneNumber, product, payment, balance)
                    // Made non-cancelable after show, so back presses and outside touches do not
                    // close it.
                    activity.purchaseDialog?.show()
                    activity.purchaseDialog?.setCancelable(false)
                    // RESULT_OK is set before any rating is offered, so the caller sees success
                    // whichever rating button is used.
                    activity.purchaseDialog?.setOnDismissListener {
                        activity.setResult(Activity.RESULT_OK)
                        // Offer the in-app rating only when the purchase response asks for it
                        if (paymentDetail.isRate == true) {
                            RatingDialog(activity).setListener(object : RatingDialog.RatingListener {
                                override fun onClose() {
                                    activity.finish()
                                }

                                override fun onRate() {
                                    // The rating request is started and the screen finishes at
                                    // once, without waiting for the reply.
                                    ApiManager2.ezService.giveRatingInApps().toLogoutAware().start()
                                    activity.finish()
                                }
                            }).show()
                        } else {
                            activity.finish()
                        }
                    }
                }
                .onFailure { errorMessage ->
                    if (activity.isActivityDestroyed()) return@onFailure
                    // Reached only while the activity is alive. The progress dialog is dismissed
                    // before the error dialog appears.
                    activity.progressDialog?.dismiss()
                    showDialogStyleA(activity, "Gagal", errorMessage.toString())
                        .withCloseButton("tutup")
                        .show()
                }
            apiCallback.execute()
        }

        /**
         * Pairs with the keys onCreate reads. balance is nullable here, and onCreate's getLong
         * reads a null or missing balance back as 0.
         */
        fun newIntent(
            context: Context,
            phoneNumber: String?,
            product: Product?,
            payment: PaymentType?,
            price: PaymentPricing?,
            balance: Long?
        ): Intent {
            val intent: Intent = Intent(context, ConfirmationActivity::class.java)
            intent.putExtra(phoneNumberKey, phoneNumber)
            intent.putExtra(productKey, product)
            intent.putExtra(paymentKey, payment)
            intent.putExtra(priceKey, price)
            intent.putExtra(balanceKey, balance)
            return intent
        }
    }
}

/*
 * Shows the PLN bill for a chosen payment type and pays it. onCreate checks that the inquiry,
 * product and payment type extras are present, fills the bill fields and prepares one progress
 * dialog. The pay button then hands everything to submitPayment in the companion. submitPayment
 * runs the pay call and drives the screen only through the activity argument. Each path that
 * counts as paid sets RESULT_OK, finishes this screen and opens the main screen with request code
 * 932.
 */
package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.catalog.PpobManager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product
import logging.Logger
import app.network3.ApiClient
import network.ApiManager2
import app.network3.ResponseCallback
import network.toLogoutAware
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentDetail
import zaldero.PaymentType
import app.purchase.PurchaseSuccessDialog
import app.dialog4.RatingDialog
import app.util.showDialogStyleA
import app.util.showDialogStyleB

class ConfirmationPLNActivity : BaseActivity2() {

    companion object {

        /**
         * Each key is written by IntentFactory.createIntent and read in onCreate under the same
         * constant.
         */
        private const val KEY_PRODUCT = "ConfirmationPLNActivity.product"
        private const val KEY_PLN_INQUIRY = "ConfirmationPLNActivity.pln.inquiry"
        private const val KEY_PAYMENT = "ConfirmationPLNActivity.payment"
        private const val KEY_BALANCE = "ConfirmationPLNActivity.balance"

        /**
         * One shared factory; the internal constructor limits creating others to this module.
         */
        val intentFactory = IntentFactory()

        /**
         * The callbacks reach the screen only through the activity parameter. The request below
         * ends up null when the payment type or the product has no id.
         */
        private fun submitPayment(
            paymentType: PaymentType,
            product: Product,
            plnInquiry: PlnInquiryResult,
            activity: ConfirmationPLNActivity,
            balance: Long,
            view: View
        ) {
            val orderService = ApiClient.getLongOrderService()
            // The request stays null when the payment type id or the product id is missing
            val request = paymentType.paymentTypeId?.let { paymentId ->
                product.id?.let { productId ->
                    PpobManager.buildPaymentInquiryRequest(
                        productId.toInt(),
                        paymentId,
                        plnInquiry.inquiryId
                    )
                }
            }
            // reload() starts the call. The listener below is its only link back to the activity,
            // whose private fields it can reach because the companion sits inside the class.
            ResponseCallback(
                orderService.pay(request),
                object : ResponseCallback.ResultListener<PaymentDetail> {

                    override fun onStart() {
                        Logger.log("onStart")
                        // The dialog is created once in onCreate, so repeated taps show the same
                        // instance.
                        activity.progressDialog?.show()
                    }

                    override fun onSuccess(payment: PaymentDetail, message: String, code: Int?) {
                        // The progress dialog is closed even when the activity is already gone; in
                        // that case nothing else is shown.
                        activity.progressDialog?.dismiss()
                        if (activity.isActivityDestroyed()) return
                        // Stored on the activity while it is showing. The token comes from
                        // payment.plnDetail and is null when no PLN detail is returned.
                        activity.confirmationDialog = PurchaseSuccessDialog(
                            activity,
                            product,
                            paymentType,
                            plnInquiry,
                            balance,
                            payment.plnDetail?.token
                        )
                        // Not cancelable, so back presses and outside taps do not close it.
                        activity.confirmationDialog?.setCancelable(false)
                        // All follow-up runs on dismiss: the result is set first, then the flow
                        // branches on whether the payment asks for a rating.
                        activity.confirmationDialog?.setOnDismissListener {
                            activity.setResult(Activity.RESULT_OK)
                            // isRate is nullable. Only true shows the rating dialog; null and
                            // false go straight to the main screen.
                            if (payment.isRate == true) {
                                RatingDialog(activity)
                                    .setListener(object : RatingDialog.RatingListener {
                                        // Closing the rating dialog ends the same way as the
                                        // no-rating branch: finish, then open the main screen.
                                        override fun onClose() {
                                            activity.finish()
                                            val intent = MainV2Activity
                                                .createRegisterSuccessIntent(
                                                    activity.applicationContext, false
                                                )
                                            activity.startActivityForResult(intent, 932)
                                        }

                                        override fun onRate() {
                                            // The rating call is started without waiting for its
                                            // result, and the screen finishes at once.
                                            val ratingCall =
                                                ApiManager2.ezService.giveRatingInApps()
                                            ratingCall.toLogoutAware().start()
                                            activity.finish()
                                            val intent = MainV2Activity
                                                .createRegisterSuccessIntent(
                                                    activity.applicationContext, false
                                                )
                                            activity.startActivityForResult(intent, 932)
                                        }
                                    })
                                    .show()
                            } else {
                                activity.finish()
                                val intent = MainV2Activity
                                    .createRegisterSuccessIntent(
                                        activity.applicationContext,
                                        false
                                    )
                                activity.startActivityForResult(intent, 932)
                            }
                        }
                        activity.confirmationDialog?.show()
                        // The purchase analytics event is sent as soon as the dialog shows, not on
                        // dismiss.
                        activity.sendSuccessClickEventGA(R.string.ga_confirm_beli_PLN_token)
                    }

                    override fun onCanceled() {
                        Logger.log("onCanceled")
                        // A canceled call only closes the progress dialog; the screen stays open
                        // for another tap.
                        activity.progressDialog?.dismiss()
                    }

                    override fun onError(error: ErrorMessage) {
                        activity.progressDialog?.dismiss()
                        if (!activity.isActivityDestroyed()) {
                            // A manual-advice error counts as a completed payment. RESULT_OK is
                            // set, a success dialog shows the error text, and its Ok button leads
                            // to the main screen.
                            if (error.isPLNManualAdvice()) {
                                activity.setResult(Activity.RESULT_OK)
                                // The dialog text is the error's string form, produced by the
                                // string template.
                                activity.showDialogStyleB("Berhasil", "$error")
                                    .setPositiveButton("Ok") {
                                        activity.finish()
                                        val intent = MainV2Activity
                                            .createRegisterSuccessIntent(
                                                activity.applicationContext, false
                                            )
                                        activity.startActivityForResult(intent, 932)
                                    }.show()
                                activity.sendSuccessClickEventGA(R.string.ga_confirm_beli_PLN_token)
                            } else {
                                // Any other error leaves the screen open with a close-only dialog
                                // and sends the failed-purchase analytics event.
                                activity.showDialogStyleA("Gagal", "$error")
                                    .setNegativeButton("tutup").show()
                                activity.sendFailedClickEventGA(R.string.ga_confirm_beli_PLN_token)
                            }
                        }
                    }
                }
            ).reload()
        }
    }

    /**
     * Set in onSuccess from the companion and kept while the success dialog is showing.
     */
    private var confirmationDialog: PurchaseSuccessDialog? = null
    /**
     * Created in onCreate only when all extras are present. Until then it is null, which the ?.
     * calls in the listener tolerate.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plnconfirmation)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            val plnInquiry = bundle.get(KEY_PLN_INQUIRY) as PlnInquiryResult?
            val product = bundle.get(KEY_PRODUCT) as Product?
            val paymentType = bundle.get(KEY_PAYMENT) as PaymentType?
            val balance = bundle.getLong(KEY_BALANCE)
            // All three objects are needed both to show the bill and to pay, so if any is missing
            // the screen closes.
            if (plnInquiry == null || product == null || paymentType == null) {
                Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                findViewById<TextView>(R.id.productText).text = product.productTypeName
                findViewById<TextView>(R.id.nameText).text = plnInquiry.customerName
                findViewById<TextView>(R.id.idText).text = plnInquiry.meterNumber
                findViewById<TextView>(R.id.template).text = plnInquiry.tariff
                findViewById<TextView>(R.id.totalText).text = plnInquiry.totalAmount
                progressDialog = ProgressDialog(this)
                progressDialog?.setMessage("Mohon Tunggu")
                progressDialog?.setCancelable(false)
                // Each tap starts a new pay call with the same inquiry id; the clicked view is
                // passed along too.
                findViewById<Button>(R.id.payButton).setOnClickListener {
                    submitPayment(
                        paymentType,
                        product,
                        plnInquiry,
                        this,
                        balance,
                        it
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is routed through onBackPressed, so it also sends the cancel analytics
        // event.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Every back press, hardware or up arrow, sends the cancel event after the default back
        // handling.
        sendCancelClickEventGA(R.string.ga_confirm_beli_PLN_token)
    }

    class IntentFactory internal constructor() {

        /**
         * balance is a nullable Long. It is read back with getLong, so a null here arrives in
         * onCreate as 0.
         */
        fun createIntent(
            context: Context,
            product: Product?,
            plnInquiry: PlnInquiryResult?,
            paymentType: PaymentType?,
            balance: Long?
        ): Intent =
            Intent(context, ConfirmationPLNActivity::class.java).apply {
                putExtra(KEY_PRODUCT, product)
                putExtra(KEY_PLN_INQUIRY, plnInquiry)
                putExtra(KEY_PAYMENT, paymentType)
                putExtra(KEY_BALANCE, balance)
            }
    }
}

/*
 * Shows a confirmation screen for paying a PLN bill with a product, an inquiry result and a
 * payment type taken from the intent extras, and fills in the price, fee, discount and total.
 * onCreate sums the passed discounts into cashbackTotal, builds the accounts list, and starts a
 * cashback inquiry whose results go into both the adapter and bills. Pressing confirm reads bills
 * through collectBillIds and takes one of two routes: a direct purchase that ends in a success
 * dialog, or a virtual-account payment code that is handed to PaymentCode2Activity. Both routes
 * open their next screen with request code 932, and onActivityResult reacts only to that code. The
 * retry helpers clear bills and click confirm again, so the next request carries no cashback ids.
 */
package com.telvilor.main.ppob.pln.activities

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cashback2.CashbackAdapter
import app.cashback3.CashbackDetailDialog
import app.cashback4.CashbackDetail
import app.cashback4.CashbackInfo
import app.catalog.PpobManager
import app.di3.ViewIds
import app.dialog2.ConfirmDialog
import app.location.LocationHelper
import app.log.Logger
import app.network2.ErrorMessage2
import app.network3.ApiClient
import app.network3.ApiServices
import app.network3.ResponseCallback
import app.network3.toLogoutAware
import pln.inquiry.PlnInquiryResult
import app.purchase.PurchaseSuccessDialog
import app.util.applyErrorStyle
import app.util.showDialogStyleA
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.PaymentCode2Activity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem
import zaldero.PaymentDetail
import zaldero.PaymentType
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Serves as the confirm button's click listener and as the cashback adapter's listener, which
 * opens a detail dialog for the tapped item.
 */
class ConfirmationPLNVaPaymentActivity : BaseActivity2(), View.OnClickListener,
    CashbackAdapter.OnItemClickListener {

    /**
     * product, provider and account are read from the extras in onCreate. onClick quietly does
     * nothing while any of them is null.
     */
    private var product: Product? = null
    private var provider: PlnInquiryResult? = null
    private var account: PaymentType? = null
    private var accounts: ArrayList<PaymentType>? = null
    /**
     * Set from the product's findPricingTypeTwo value. It stays 0 when the product has no such
     * pricing.
     */
    private var price: Long = 0
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var mLastLocation: Location? = null
    private var isOnlySeltabex: Boolean? = null
    private var billAdapter: CashbackAdapter? = null
    /**
     * Sum of the passed discount balances. It feeds the discount and total texts and both purchase
     * routes.
     */
    private var cashbackTotal: Double = 0.0
    /**
     * Cashback results loaded by the inquiry. A retry sets it to null, and after that the
     * inquiry's addAll has no effect.
     */
    private var bills: ArrayList<CashbackInfo>? = null
    private var discounts: ArrayList<GiftCardItem>? = null
    private var seltabexIds: ArrayList<Long>? = null
    /**
     * Kept as a field so the error message's tap handler can reload the same request.
     */
    private var inquiryRequest: ResponseCallback<ArrayList<CashbackInfo>>? = null

    companion object {
        private const val EXTRA_PRODUCT = "ConfirmationPLNVaPaymentActivity.product"
        private const val EXTRA_PLN_INQUIRY = "ConfirmationPLNVaPaymentActivity.pln.inquiry"
        private const val EXTRA_PAYMENT = "ConfirmationPLNVaPaymentActivity.payment"
        private const val EXTRA_SELTABEX_LIST =
            "ConfirmationVaPaymentActivity.list.seltabex"
        private const val EXTRA_IS_ONLY_SELTABEX =
            "ConfirmationVaPaymentActivity.is.only.seltabex"

        /**
         * A null location leaves mLastLocation as it was, so only a real fix replaces an earlier
         * one.
         */
        private fun onLocationResult(activity: ConfirmationPLNVaPaymentActivity, location: Location?) {
            if (location != null) activity.mLastLocation = location
        }
    }




    /**
     * Adds each discount's balance onto the current total and counts a null balance as 0; for
     * example, 5000, null and 2500 add 7500. It never resets the total, so the result is right
     * only when the total starts at 0.0, as it does in onCreate's single call.
     */
    fun sumDiscounts() {
        discounts?.forEach{cashbackTotal = cashbackTotal + (it.balance ?: 0.0) }
    }

    /**
     * Rebuilds seltabexIds on every call from the cashbackId of every detail of every loaded bill,
     * skipping null ids. After a retry sets bills to null, this returns an empty list.
     */
    fun collectBillIds(): ArrayList<Long> {

        // A fresh list on each call, so ids from an earlier click are not sent twice.
        seltabexIds = arrayListOf()
        bills?.forEach{bill ->
        bill?.details!!.forEach{detail ->
            detail?.cashbackId?.let { seltabexIds?.add(it) }
        }
    }
        return seltabexIds ?: arrayListOf()
    }

    /**
     * Opens a dialog with the details of the cashback entry the user tapped in the adapter.
     */
    override fun onItemClick(details: ArrayList<CashbackDetail>?) {
        CashbackDetailDialog(this, details).show()
    }

    /**
     * The non-seltabex total text in onCreate reads the sum through this accessor.
     */
    fun getCashbackTotal(): Double {
        return cashbackTotal
    }

    fun setCashbackTotal(cashbackTotal: Double) {
        this.cashbackTotal = cashbackTotal
    }

    /**
     * Only a RESULT_OK with request code 932 is handled, the code both startActivityForResult
     * calls use. It hands RESULT_OK back to this screen's caller and closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 932) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.buttonConfirm) {
            // A new non-cancelable dialog is made on every click. It is shown and dismissed only
            // by the request callbacks below.
            val progress = ProgressDialog(this)
            progress.setMessage("Mohon Tunggu")
            progress.setCancelable(false)
            // These checks return before any request is built, so a missing extra makes confirm do
            // nothing.
            if (account == null) return
            if (product == null) return
            if (provider == null) return
            // The seltabex-only path buys directly and shows a success dialog. The other path
            // first creates a payment code and hands it to the payment code screen.
            if (isOnlySeltabex == true) {
                // The purchase request sends the discounts, the ids collected from the current
                // bills, the product and the inquiry result.
                toLogoutAware(
                    ApiServices.accountApiFactory
                        .purchasePpobBySeltabex(
                            PaymentCode.createCashbackInquiryRequest(
                                discounts,
                                collectBillIds(),
                                product,
                                provider
                            )
                        )
                )
                    .setOnStart { progress.show() }
                    .setOnFinish { progress.dismiss() }
                    .setOnSuccess { response: PaymentDetail, errorId: String ->
                        progress.dismiss()
                        // price is taken from the product again before the success dialog opens,
                        // matching the other route.
                        val pricing = product?.findPricingTypeTwo()
                        pricing ?.let { price = it.value }
                         progress.dismiss()
                        setPurchaseSuccess(response, errorId)
                    }
                    .setOnFailure { error: ErrorMessage2 ->
                        progress.dismiss()
                        // Server-type errors show a dialog whose positive button calls
                        // retryPurchase. Any other error shows a long error-styled snackbar on the
                        // content view.
                        if (error.isServerType()) {
                            showDialogStyleA(this, "Gagal", error.toString())
                                .setPositiveButton("lanjut") { retryPurchase() }.setNegativeButton("batal")
                        } else {
                            val errSnackbar = Snackbar.make(
                                findViewById(android.R.id.content),
                                error.toString(),
                                Snackbar.LENGTH_LONG
                            )
                            applyErrorStyle(errSnackbar).show()
                        }
                    }
                    .execute()
                // Returns so that the payment-code route below does not also run.
                return
            } else {
                // Asks for a virtual account using the selected account, the inquiry result, the
                // bill ids and the discounts. The listener's onStart and onSuccess drive the
                // progress dialog.
                val codeRequest = ResponseCallback(
                    ApiClient.getUserService().getVirtualAccount(
                        PaymentCode.createInquiryDranoToRequest(
                            product, account, provider, collectBillIds(), discounts
                        )
                    ),
                    object :
                        ResponseCallback.ResultListener<PaymentCode> {
                        override fun onCanceled() {
                            progress.dismiss()
                        }

                        override fun onError(errorMessage: ErrorMessage) {
                            progress.dismiss()
                            // Only an expired-cashback error offers a retry, through retryPayment.
                            // Any other error shows a snackbar.
                            if (errorMessage.isCashbackExpired()) {
                                showDialogStyleA(this@ConfirmationPLNVaPaymentActivity, "Gagal", errorMessage.toString())
                                    .setPositiveButton("lanjut") { retryPayment() }.setNegativeButton("batal")
                            } else {
                                val errSnackbar = Snackbar.make(
                                    findViewById(android.R.id.content),
                                    errorMessage.toString(),
                                    Snackbar.LENGTH_LONG
                                )
                                applyErrorStyle(errSnackbar).show()
                            }
                        }

                        override fun onStart() {
                            progress.show()
                        }

                        override fun onSuccess(
                            paymentCode: PaymentCode,
                            errorId: String,
                            code: Int?
                        ) {
                            // price is refreshed before the intent is built, because
                            // PaymentCode2Activity receives it.
                            progress.dismiss()
                            val pricing = product?.findPricingTypeTwo()
                            pricing ?.let { price = it.value }
                            // Passes the price taken from findPricingTypeTwo and the summed
                            // cashbackTotal, so that screen shows the same amounts as this one.
                            startActivityForResult(
                                PaymentCode2Activity.createIntent(
                                    applicationContext,
                                    account,
                                    paymentCode,
                                    price,
                                    discounts,
                                    cashbackTotal
                                ), 932
                            )
                        }
                    }
                )
                // reload sends the request. Nothing goes out until this call.
                codeRequest.reload()
            }
        }
    }

    /**
     * Takes the token from the PLN detail when there is one and otherwise passes null. The dialog
     * gets cashbackTotal truncated to a Long, so 7500.9 becomes 7500.
     */
    private fun setPurchaseSuccess(
        response: PaymentDetail,
        errorId: String
    ) {
        val documentNumber =
            if (response == null || response.plnDetail == null) null else response.plnDetail!!.token

        val dialog: Dialog = PurchaseSuccessDialog(
            this,
            product,
            account, provider,
            cashbackTotal.toLong(),
            documentNumber
        )



        // The dialog cannot be cancelled, so it closes only by dismissal. Dismissing it sets
        // RESULT_OK and opens the main screen with request code 932.
        dialog.setCancelable(false)
        dialog.setOnDismissListener { dialog1 ->
            setResult(Activity.RESULT_OK)
            startActivityForResult(
                MainV2Activity.createRegisterSuccessIntent(
                    applicationContext, false
                ), 932
            )
        }
        dialog.show()
    }


    // Drops the loaded cashback list and submits the confirmation again.
    private fun retryPurchase() {
        bills = null
        findViewById<RecyclerView>(ViewIds.listPromoVa).visibility = View.GONE
        findViewById<Button>(ViewIds.buttonConfirm).performClick()
    }

    /**
     * Does the same steps as retryPurchase and is used by the payment-code route's
     * expired-cashback dialog.
     */
    private fun retryPayment() {
        bills = null
        findViewById<RecyclerView>(ViewIds.listPromoVa).visibility = View.GONE
        findViewById<Button>(ViewIds.buttonConfirm).performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_va_payment_pln)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // With no extras the screen shows a toast and closes. The return stops the rest of the
        // setup, which needs the fields.
        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        product = bundle[EXTRA_PRODUCT] as Product?
        provider = bundle[EXTRA_PLN_INQUIRY] as PlnInquiryResult?
        account = bundle[EXTRA_PAYMENT] as PaymentType?
        if (provider == null || product == null || account == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        discounts = bundle[EXTRA_SELTABEX_LIST] as ArrayList<GiftCardItem>?
        isOnlySeltabex = bundle.getBoolean(EXTRA_IS_ONLY_SELTABEX)


        accounts = ArrayList<PaymentType>()

        // accounts is filled only when an active payment method exists. In seltabex-only mode it
        // holds just that method. Otherwise it holds the passed account, plus the active method
        // when ezeegifts were passed in. The cashback inquiry and the account display below both
        // read this list.
        if (PpobManager.getActivePaymentMethod() != null) {
            if (isOnlySeltabex == true) {
                accounts?.add(PpobManager.getActivePaymentMethod())
                findViewById<LinearLayout>(ViewIds.listSeltabexVa).visibility =
                    View.GONE
                findViewById<RelativeLayout>(ViewIds.rlSpinnerPaymentAccountTitleVa).visibility =
                    View.GONE
                findViewById<RelativeLayout>(ViewIds.rlSpinnerPaymentAccountVa).visibility =
                    View.GONE
                findViewById<View>(ViewIds.separatorVa).visibility = View.GONE
            } else {
                account?.let { accounts?.add(it) }
                findViewById<LinearLayout>(ViewIds.listSeltabexVa).visibility =
                    View.GONE
                if (discounts != null) {
                    findViewById<LinearLayout>(ViewIds.listSeltabexVa).visibility =
                        View.VISIBLE
                    accounts?.add(PpobManager.getActivePaymentMethod())
                }
            }
        }
        // Runs after discounts is read and before any text uses cashbackTotal.
        sumDiscounts()

        if (product != null) {

            // If the product has no type-two pricing, price stays 0 and the later amounts are
            // worked out from 0.
            val paymentpricing = product!!.findPricingTypeTwo()

            if (paymentpricing != null) price = paymentpricing.value
            findViewById<LinearLayout>(ViewIds.typapProductVa).visibility =
                View.VISIBLE

            val textView = findViewById<TextView>(ViewIds.textviewProductTitleVa)

            textView.setText(provider?.customerName)

            val customerIdText = findViewById<TextView>(ViewIds.textViewCustomerIdVa)

            customerIdText.setText(provider?.customerId)

            val productNameText = findViewById<TextView>(ViewIds.textviewProductPriceVa)

            productNameText.setText( product?.name)

        } else
            findViewById<LinearLayout>(ViewIds.typapProductVa).visibility =
                View.GONE

        // Locale.ITALY groups digits with a dot, so a total of 7500 shows as "- Rp 7.500".
        val sPromo = "- Rp ${NumberFormat.getInstance(Locale.ITALY).format(cashbackTotal)}"
        findViewById<LinearLayout>(ViewIds.listSeltabexVa).visibility =
            if (discounts != null) View.VISIBLE else View.GONE

        findViewById<TextView>(ViewIds.textViewTitleDiscountVa).text =
            sPromo


        findViewById<TextView>(ViewIds.textviewPriceVa).text =
            "Rp ${NumberFormat.getInstance(Locale.ITALY).format(price)}"

        // The subtotal is clamped at zero, so price 5000 with cashback 7500 shows "Rp 0" and not a
        // negative amount.
        findViewById<TextView>(ViewIds.textViewSubtotalVa).text =
            "Rp ${NumberFormat.getInstance(Locale.ITALY).format((price - cashbackTotal).coerceAtLeast(0.0))}"

        // Shows the account fee as a Long, prefixed with a plus sign.
        findViewById<TextView>(ViewIds.textViewPlnPaymentChargeFeeVa).text =
            "+" + "Rp ${NumberFormat.getInstance(Locale.ITALY).format(account?.fee?.toLong())}"


        if (account != null) {
            val adminFee = account!!.fee

            // In seltabex-only mode nothing is charged, so the total is fixed at Rp 0. The
            // discount row shows the full price in place of the summed discounts.
            if (isOnlySeltabex == true) {
                findViewById<TextView>(ViewIds.textViewTotalVa).text =
                    "Rp 0"


                findViewById<TextView>(ViewIds.textViewTitleDiscountVa).text =
                    "Rp ${NumberFormat.getInstance(Locale.ITALY).format(price)}"

            } else {
                // Total = price + fee - cashback, and it is not clamped. For example, 20000 + 2500
                // - 5000 shows "Rp 17.500".
                findViewById<TextView>(ViewIds.textViewTotalVa).text =
                    "Rp ${NumberFormat.getInstance(Locale.ITALY).format(price + adminFee - getCashbackTotal())}"


                findViewById<TextView>(ViewIds.textViewTitleDiscountVa).text =
                    sPromo
            }

        }

        // Logs the accounts list as JSON through the app's debug logger.
        Logger.debug("inilo"+ApiClient.getGson().toJson(accounts))

        if (accounts != null) {
            // With more than one account, the loop writes each item into the same views, so the
            // last matching item of each kind decides what is shown. Category-fourth items set the
            // type text and hide the spinner image. Other items with an icon set the payment image
            // and the first text.
            if (accounts!!.size > 1) {

                findViewById<RelativeLayout>(ViewIds.rlPaymentAccountListVa).visibility =
                    View.VISIBLE


                for (item in accounts!!) {
                    if (item.isCategoryFourth) {

                        val textViewPaymentAccount =
                            findViewById<TextView>(ViewIds.textViewTypeAdapterAccountVa)

                        textViewPaymentAccount?.setText(item.paymentTypeName)

                        findViewById<ImageView>(ViewIds.imgSpinnerAdapter).visibility = View.GONE

                    } else {
                        if (item?.icon != null) {
                            val request = Picasso.get()
                                .load(if (TextUtils.isEmpty(item.icon)) null else Uri.parse(item.icon))
                            request.into( findViewById<ImageView>(ViewIds.imgPaymentAdapterVa))
                            val textViewPaymentAccount =
                                findViewById<TextView>(ViewIds.firstTextViewAdapterVa)
                            textViewPaymentAccount?.setText(item.paymentTypeName)
                        }
                    }
                }
            } else {
                // With at most one account, the list row is hidden and the passed account's name
                // is shown. The icon is loaded only when the first entry is not category-fourth.
                findViewById<RelativeLayout>(ViewIds.rlPaymentAccountListVa).visibility =
                    View.GONE

                val textViewPaymentAccount =
                    findViewById<TextView>(ViewIds.textViewTypeAdapterAccountVa)

                textViewPaymentAccount?.setText(account?.paymentTypeName)

                if (accounts!!.isNotEmpty() && !accounts!!.get(0).isCategoryFourth) {
                    findViewById<ImageView>(ViewIds.imgSpinnerArrowVa).visibility =
                        View.GONE

                    val request =
                        Picasso.get().load(if (TextUtils.isEmpty(account?.icon)) null else Uri.parse(account?.icon))
                    request.into(findViewById<ImageView>(ViewIds.imgSpinnerAdapter))
                }
            }
        }


        findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener(this)
        // Starts as an empty list so the inquiry's success can append to it before confirm reads
        // it.
        bills = arrayListOf()
        billAdapter = CashbackAdapter()
        billAdapter!!.setListener(this)

        findViewById<RecyclerView>(ViewIds.listPromoVa).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.listPromoVa).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.listPromoVa).adapter = billAdapter


        // The inquiry is built from the product and the accounts list made above, so that list has
        // to be complete before this point.
        inquiryRequest =
            ResponseCallback(
                ApiClient.getUserService().getBundleCashbackAndBooking(
                    CashbackInfo.buildProductRequest(product, accounts)
                )
            )

        inquiryRequest!!.setListener(object :
            ResponseCallback.ResultListener<ArrayList<CashbackInfo>> {
            // A cancelled inquiry hides the whole cashback section.
            override fun onCanceled() {
                findViewById<LinearLayout>(ViewIds.cashbackPricingContainer)?.visibility = View.GONE
                findViewById<TextView>(ViewIds.cashbackPricingMsgVa)?.visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.listPromoVa)?.visibility = View.GONE
            }

            override fun onError(errorMessage: ErrorMessage) {
                findViewById<LinearLayout>(ViewIds.cashbackPricingContainer)?.visibility =
                    View.GONE
                findViewById<RecyclerView>(ViewIds.listPromoVa)?.visibility =
                    View.GONE
                // An empty or not-found result just leaves the section hidden. Any other error
                // shows its message with "Coba Lagi", and tapping it reloads the same
                // inquiryRequest.
                if (!errorMessage.isEmptyOrNotFound()) {

                    findViewById<TextView>(ViewIds.cashbackPricingMsgVa)?.let {
                        it.visibility = View.VISIBLE
                    }

                    findViewById<TextView>(ViewIds.cashbackPricingMsgVa)?.let {
                        it.text =
                            "${errorMessage.toString()}\nCoba Lagi"
                    }

                    findViewById<TextView>(ViewIds.cashbackPricingMsgVa)?.let {
                        it.setOnClickListener {
                            inquiryRequest?.reload()
                        }
                    }
                }
            }

            // While the request runs, the container is shown and the message and list stay hidden.
            override fun onStart() {
                findViewById<LinearLayout>(ViewIds.cashbackPricingContainer)?.visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.cashbackPricingMsgVa)?.let {
                    it.visibility = View.GONE
                }
                findViewById<RecyclerView>(ViewIds.listPromoVa)?.visibility =
                    View.GONE
            }

            // Results are appended to both the adapter and bills, not swapped in, so a reload
            // after an earlier success adds to what is already there.
            override fun onSuccess(result: ArrayList<CashbackInfo>, errorId: String, code: Int?) {
                findViewById<LinearLayout>(ViewIds.cashbackPricingContainer)?.visibility =
                    View.GONE
                findViewById<RecyclerView>(ViewIds.listPromoVa)?.visibility =
                    View.VISIBLE
                billAdapter?.addCashbacks(result)
                bills?.addAll(result)
            }
        })
        inquiryRequest?.reload()


        // The last known location is asked for only when both fine and coarse permission are
        // granted. The listener is tied to this activity's lifecycle.
        fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener(this) { location -> onLocationResult(this, location) }
        }
    }

}

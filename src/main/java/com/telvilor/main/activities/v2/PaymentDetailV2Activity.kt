/*
 * Shows the payment detail of one purchase: its pay code, status, amount, creation date, a status
 * colour and icon, and a list of payment instructions. The companion factories build the launching
 * Intent. onCreate either binds a PurchaseDetail passed in the extras at once, or uses the type
 * extra to fetch the record from one of three services. Each fetch reaches the layout through
 * bindDranoTo, bindPpob or bindLanmeRix, and every path ends in applyStatusStyle and the same
 * copy-to-clipboard and instruction-list setup. The pending calls are kept in fields so a failure
 * screen's retry can run the same call again.
 */
package com.telvilor.main.activities.v2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.material.snackbar.Snackbar
import game.Transaction
import app.di3.ViewIds
import network.BaseCallback
import app.lornetra.PpobTransaction
import app.lornetra.PurchaseDetail
import zaldero.HowToPaymentAdapter

class PaymentDetailV2Activity : BaseActivity2() {

    /**
     * The three id-based factories each store an id, a status id and one of the type constants.
     * The purchase factory stores only the detail object, and that object alone sends onCreate
     * down the direct-binding path.
     */
    companion object IntentFactory {
        /**
         * These values are written as Int extras and compared in onCreate against the untyped
         * value read back with bundle.get, so the numbers here and the numbers used there must
         * stay in step.
         */
        private const val TYPE_DRANOTO = 2
        private const val TYPE_LANMERIX = 3
        private const val TYPE_PPOB = 1

        /**
         * No type extra is written here. A non-null purchaseDetail makes onCreate fill the screen
         * with no network call. A null one still leaves the key in the extras, so the bundle is
         * not null, but every data source reads as null and the activity shows "Data NULL" and
         * finishes.
         */
        fun createPurchaseIntent(context: Context, purchaseDetail: PurchaseDetail?): Intent {
            val intent = Intent(context, PaymentDetailV2Activity::class.java)
            intent.putExtra("paymentdetailv2.purchase", purchaseDetail)
            return intent
        }

        /**
         * Voucher and PPOB intents share the "paymentdetailv2.dranoto.ID" key, so the type extra
         * is the only thing that tells onCreate which service to query.
         */
        fun createDranoToIntent(context: Context, id: String?, statusId: Int?): Intent {
            val intent = Intent(context, PaymentDetailV2Activity::class.java)
            intent.putExtra("paymentdetailv2.dranoto.ID", id)
            intent.putExtra("paymentdetailv2.dranoto.STATUS.ID", statusId)
            intent.putExtra("paymentdetailv2.ppob.type", TYPE_DRANOTO)
            return intent
        }

        /**
         * The id goes under its own key, which onCreate reads into lanmeRixId. Only the type value
         * 3 makes that id reach getHistoryLanmeRixDetail.
         */
        fun createLanmeRixIntent(context: Context, id: String?, statusId: Int?): Intent {
            val intent = Intent(context, PaymentDetailV2Activity::class.java)
            intent.putExtra("paymentdetailv2.lanmerix.ID", id)
            intent.putExtra("paymentdetailv2.dranoto.STATUS.ID", statusId)
            intent.putExtra("paymentdetailv2.ppob.type", TYPE_LANMERIX)
            return intent
        }

        fun createPpobIntent(context: Context, id: String?, statusId: Int?): Intent {
            val intent = Intent(context, PaymentDetailV2Activity::class.java)
            intent.putExtra("paymentdetailv2.dranoto.ID", id)
            intent.putExtra("paymentdetailv2.dranoto.STATUS.ID", statusId)
            intent.putExtra("paymentdetailv2.ppob.type", TYPE_PPOB)
            return intent
        }
    }

    /**
     * Both call objects are stored before they are executed, because their onFailure retry lambdas
     * read these fields to run the same request again.
     */
    private var historyCall: ApiCallback<ArrayList<DranoToHistory>>? = null
    private var transactionCall: ApiCallback<ArrayList<PpobTransaction>>? = null

    private var lanmeRixCall: BaseCallback<Transaction>? = null
    /**
     * Set only when a PPOB lookup returns at least one row. It holds the first row, and the
     * accessors below read or replace it.
     */
    private var transaction: PpobTransaction? = null

    fun getTransaction(): PpobTransaction? {
        return transaction
    }

    fun setTransaction(transaction: PpobTransaction?) {
        this.transaction = transaction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.telvilor.main.R.layout.activity_payment_detail_v2)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)


        //Intent Data Parsing START

        val bundle = intent.extras
        // With no extras at all there is nothing to show, so the activity closes before any view
        // is bound.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // This is a hard cast. An extra of another type under this key throws here instead of
        // being ignored, which differs from the is-check used for the purchase extra below.
        val dranoToHistory = bundle.get("paymentdetailv2.dranoto") as DranoToHistory?

        val transactionId = bundle.getString("paymentdetailv2.dranoto.ID")

        var purchaseDetail: PurchaseDetail? = null
        // The is-check makes a missing or wrongly typed purchase extra count as absent, so the
        // network paths are tried instead.
        val purchaseExtra: Any? = bundle.get("paymentdetailv2.purchase")
        if (purchaseExtra is PurchaseDetail) {
            purchaseDetail = purchaseExtra
        }

        // This is also a hard cast, so a value under this key that is not a Transaction throws.
        val lanmeRixTransaction = bundle.get("paymentdetailv2.lanmerix") as Transaction?

        val lanmeRixId = bundle.getString("paymentdetailv2.lanmerix.ID")

        // bundle.get returns Any?, so the branches below compare a boxed Int with equals. If the
        // key is missing, the value is null, no branch matches, and onCreate returns with nothing
        // bound.
        val historyType = bundle.get("paymentdetailv2.ppob.type") // 1=PPOB, 2=Dranoto, 3=LanmeRix

        // The activity finishes only when all five sources are absent. For example,
        // createLanmeRixIntent with a null id leaves lanmeRixId null, and with no other extras set
        // the activity closes here.
        if (dranoToHistory == null &&
            transactionId == null && TextUtils.isEmpty(transactionId) &&
            purchaseDetail == null &&
            lanmeRixTransaction == null &&
            lanmeRixId == null && TextUtils.isEmpty(lanmeRixId)
        ) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        //Intent Data Parsing END


        if (purchaseDetail == null) {
            // This point is reached only without a PurchaseDetail. A history object already in the
            // extras is bound directly. Otherwise the type selects the service: 2 uses the profile
            // history, 1 uses the order transactions, and 3 uses the game-voucher detail. Types 1
            // and 2 both read transactionId.
            if (historyType == TYPE_DRANOTO) {
                if (dranoToHistory == null) {
                    // The detail query is built from transactionId and returns a list. Only its
                    // first element is shown, and any further rows are ignored.
                    historyCall = ApiCallback<ArrayList<DranoToHistory>>(
                        ApiClient.getProfileService()
                            .getTransactionHistory(DranoToHistory.createDetailParams(transactionId))
                    )
                        .onStart { findViewById<View>(ViewIds.loading)?.setVisibility(View.VISIBLE); }
                        .onFinish { findViewById<View>(ViewIds.loading)?.setVisibility(View.GONE); }
                        .onSuccess { result, message, anInt ->
                            if (result.isEmpty()) {
                                // An indefinite snackbar stays up until it is dismissed. The
                                // loading view is still hidden, because onFinish runs on its own.
                                val snackBar: Snackbar = Snackbar.make(findViewById(android.R.id.content), "Transaksi tidak ditemukan", Snackbar.LENGTH_INDEFINITE);
                                snackBar.show();
                                return@onSuccess
                            }

                            val history = result[0]
                            bindDranoTo(history)
                        }
                        .onFailure { FullLayoutError.show(findViewById(android.R.id.content), it) { historyCall?.execute() }.showError() }
                    // execute is called only after every callback is attached and the field is
                    // set, so the first failure can already retry through historyCall.
                    historyCall?.execute()
                } else if (dranoToHistory.purchaseDetail != null) {
                    // When the passed history has no purchaseDetail, neither branch binds
                    // anything, and the layout keeps its initial contents.
                    bindDranoTo(dranoToHistory)
                }
            } else if (historyType == TYPE_PPOB) {
                transactionCall = ApiCallback<ArrayList<PpobTransaction>>(
                    ApiClient.getOrderService()
                        .getTransactions(PpobTransaction.RequestFactory.createPaymentTranParams(transactionId))
                )
                    .onStart { findViewById<View>(ViewIds.loading)?.setVisibility(View.VISIBLE) }
                    .onFinish { findViewById<View>(ViewIds.loading)?.setVisibility(View.GONE) }
                    .onSuccess { result, message, anInt ->
                        if (result != null) {
                            // A null result is ignored without any message, while an empty list
                            // shows a long snackbar. The !! relies on transaction having been
                            // assigned on the line just before it.
                            if (!result.isEmpty()) {
                                transaction = result[0]
                                bindPpob(transaction!!)
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), "Transaksi tidak ditemukan", Snackbar.LENGTH_LONG).show()
                            }
                        }
                    }
                    .onFailure { FullLayoutError.show(findViewById(android.R.id.content), it) { transactionCall?.execute() }.showError() }

                transactionCall?.execute()
            } else if (historyType == TYPE_LANMERIX) {
                // This request uses a different client and callback style. onSuccess gets the
                // Transaction directly, and onFailure wraps message2 and type into a custom
                // ErrorMessage for the full-screen error.
                val detailCall =
                    ApiServices.primaryApi.getHistoryLanmeRixDetail(Transaction.buildTgameBody(lanmeRixId)).toLogoutAware()
                        .onStart { findViewById<View>(ViewIds.loading)?.setVisibility(View.VISIBLE) }
                        .onFinish { findViewById<View>(ViewIds.loading)?.setVisibility(View.GONE) }
                        .onSuccess { result, _ ->
                            if (result != null) {
                                bindLanmeRix(result);
                            }
                        }
                        .onFailure { errorMessage ->
                            FullLayoutError.show(
                                findViewById(android.R.id.content), ErrorMessage.createCustomError(errorMessage.message2, errorMessage.type)
                            ) { lanmeRixCall?.load() }.showError();
                        }

                // Assigned before load() because the retry lambda in onFailure reads
                // lanmeRixCall when a failure happens. Assigning it later would make retry do
                // nothing.
                lanmeRixCall = detailCall
                detailCall.load()
            }
            // Returning here keeps the direct binding below limited to the case where a
            // PurchaseDetail came in the extras.
            return
        }

        // With a payment, the pay code is the prefix, a dash and the code: a prefix of 8800 and a
        // code of 12345 give 8800-12345. Without a payment, the code is shown alone.
        findViewById<TextView>(ViewIds.payCode).text =
            if (purchaseDetail.payment != null) purchaseDetail.payment?.virtualAccPrefix + "-" + purchaseDetail.resPayCode else purchaseDetail.resPayCode
        findViewById<TextView>(ViewIds.statusName).text = purchaseDetail.statusName
        findViewById<TextView>(ViewIds.amount).text = purchaseDetail.formatAmount()
        findViewById<TextView>(ViewIds.createdDate).text = purchaseDetail.formatCreatedDate()

        applyStatusStyle(purchaseDetail)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The listener reads the pay code view when it is tapped, so it copies whatever text the
        // last bind wrote there, prefix included. It then confirms with a short snackbar.
        findViewById<LinearLayout>(ViewIds.copyPayCode).setOnClickListener {
            val paycode = findViewById<TextView>(ViewIds.payCode).text.toString()
            (EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("Card Number:", paycode))
            Snackbar.make(findViewById(android.R.id.content), "Copy Paycode", Snackbar.LENGTH_SHORT).show()
        }

        // The list size is fixed, and nested scrolling is turned off, so the instruction list does
        // not take part in nested scrolling with its parent. The adapter receives the payment's
        // instruction list, or null when there is no payment.
        findViewById<RecyclerView>(ViewIds.paymentInstructions).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.paymentInstructions).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.paymentInstructions).adapter = HowToPaymentAdapter(purchaseDetail.payment?.paymentInstructions)

        // No request was made on this path, so the loading view is hidden here rather than by an
        // onFinish callback.
        findViewById<View>(ViewIds.loading).visibility = View.GONE

    }

    /**
     * This is the only public binder, and it is also called from the history request's success
     * callback. Every read goes through purchaseDetail?. so a history without a detail sets the
     * text fields to null, leaves the status style untouched and gives the adapter a null list.
     */
    fun bindDranoTo(dranoToHistory: DranoToHistory) {
        findViewById<TextView>(ViewIds.payCode)?.text =
            if (dranoToHistory.purchaseDetail
                    ?.payment != null
            ) dranoToHistory.purchaseDetail?.payment
                ?.virtualAccPrefix + "-" + dranoToHistory.purchaseDetail
                ?.resPayCode else dranoToHistory.purchaseDetail
                ?.resPayCode
        findViewById<TextView>(ViewIds.statusName)?.text = dranoToHistory.purchaseDetail?.statusName
        findViewById<TextView>(ViewIds.amount)?.text = dranoToHistory.purchaseDetail?.formatAmount()
        findViewById<TextView>(ViewIds.createdDate)?.text = dranoToHistory.purchaseDetail?.formatCreatedDate()

        // The style is applied only when a detail exists. Otherwise the background and icon keep
        // whatever they showed before.
        dranoToHistory.purchaseDetail?.let { applyStatusStyle(it) }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<LinearLayout>(ViewIds.copyPayCode).setOnClickListener {
            val paycode = findViewById<TextView>(ViewIds.payCode).text.toString()
            (EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("Card Number:", paycode))
            Snackbar.make(findViewById(android.R.id.content), "Copy Paycode", Snackbar.LENGTH_SHORT).show()
        }

        findViewById<RecyclerView>(ViewIds.paymentInstructions).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.paymentInstructions).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.paymentInstructions).adapter = HowToPaymentAdapter(dranoToHistory.purchaseDetail?.payment?.paymentInstructions)

        // This is needed on the direct-history path, where no request callback hides the loading
        // view. On the fetched path, onFinish hides it as well.
        findViewById<View>(ViewIds.loading)?.visibility = View.GONE
    }

    /**
     * Same layout binding as bindDranoTo, taken from the PPOB transaction's purchase detail.
     */
    private fun bindPpob(transaction: PpobTransaction) {
        findViewById<TextView>(ViewIds.payCode)?.text =
            if (transaction.purchaseDetail
                    ?.payment != null
            ) transaction.purchaseDetail?.payment
                ?.virtualAccPrefix + "-" + transaction.purchaseDetail
                ?.resPayCode else transaction.purchaseDetail
                ?.resPayCode
        findViewById<TextView>(ViewIds.statusName)?.text = transaction.purchaseDetail?.statusName
        findViewById<TextView>(ViewIds.amount)?.text = transaction.purchaseDetail?.formatAmount()
        findViewById<TextView>(ViewIds.createdDate)?.text = transaction.purchaseDetail?.formatCreatedDate()

        // This mirrors bindDranoTo. A transaction without a purchase detail leaves the status
        // background and icon as they were.
        transaction.purchaseDetail?.let { applyStatusStyle(it) }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<LinearLayout>(ViewIds.copyPayCode).setOnClickListener {
            val paycode = findViewById<TextView>(ViewIds.payCode).text.toString()
            (EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("Card Number:", paycode))
            Snackbar.make(findViewById(android.R.id.content), "Copy Paycode", Snackbar.LENGTH_SHORT).show()
        }

        findViewById<RecyclerView>(ViewIds.paymentInstructions).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.paymentInstructions).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.paymentInstructions).adapter = HowToPaymentAdapter(transaction.purchaseDetail?.payment?.paymentInstructions)

        findViewById<View>(ViewIds.loading)?.visibility = View.GONE
    }

    /**
     * After handling the home button through onBackPressed, the method still returns the
     * superclass result instead of true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The checks run in a fixed order and only the first true one is applied. A detail for which
     * several flags are true gets the earlier branch's drawables. If no flag is true, the
     * background and icon are not changed.
     */
    private fun applyStatusStyle(purchaseDetail: PurchaseDetail) {
        if (purchaseDetail.isStatusExpired) {
            // Menunggu Pembayaran
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_waiting_for_payment)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_hiroty_assets_waiting_for_payment)
        } else if (purchaseDetail.isStatusCodeNine) {
            // Expired and Cancelled
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_payment_expired_and_cancelled)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_history_expired_and_cancelled)
        } else if (purchaseDetail.isStatusPaid) {
            // Expired and Cancelled
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_payment_expired_and_cancelled)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_history_expired_and_cancelled)
        } else if (purchaseDetail.isStatusCancelled) {
            // Success & Paid
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_success_and_paid)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_history_assets_success_and_paid)
        } else if (purchaseDetail.isStatusWaitingPayment) {
            // Success & Paid
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_success_and_paid)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_history_assets_success_and_paid)
        } else if (purchaseDetail.isStatusActive) {
            // In Progress
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_inprogress)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_history_assets_in_progress)
        } else if (purchaseDetail.isStatusFailed) {
            // Refund
            findViewById<LinearLayout>(ViewIds.statusBackground).setBackgroundResource(R.drawable.bg_inprogress)
            findViewById<ImageView>(ViewIds.statusIcon).setImageResource(R.drawable.transaction_history_assets_refund)
        }
    }

    /**
     * Same layout binding as bindDranoTo, taken from the game voucher transaction's purchase
     * detail.
     */
    private fun bindLanmeRix(transaction: Transaction) {
        // getPurchaseDetail() is called again for every field instead of once, so each field reads
        // the value that the call returns at that moment.
        findViewById<TextView>(ViewIds.payCode)?.text =
            if (transaction.getPurchaseDetail()
                    ?.payment != null
            ) transaction.getPurchaseDetail()?.payment
                ?.virtualAccPrefix + "-" + transaction.getPurchaseDetail()
                ?.resPayCode else transaction.getPurchaseDetail()
                ?.resPayCode
        findViewById<TextView>(ViewIds.statusName)?.text = transaction.getPurchaseDetail()?.statusName
        findViewById<TextView>(ViewIds.amount)?.text = transaction.getPurchaseDetail()?.formatAmount()
        findViewById<TextView>(ViewIds.createdDate)?.text = transaction.getPurchaseDetail()?.formatCreatedDate()

        // As in the other binders, a transaction with no purchase detail keeps its existing status
        // background and icon.
        transaction.getPurchaseDetail()?.let { applyStatusStyle(it) }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<LinearLayout>(ViewIds.copyPayCode).setOnClickListener {
            val paycode = findViewById<TextView>(ViewIds.payCode).text.toString()
            (EzeelinkApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("Card Number:", paycode))
            Snackbar.make(findViewById(android.R.id.content), "Copy Paycode", Snackbar.LENGTH_SHORT).show()
        }

        findViewById<RecyclerView>(ViewIds.paymentInstructions).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.paymentInstructions).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.paymentInstructions).adapter = HowToPaymentAdapter(transaction.getPurchaseDetail()?.payment?.paymentInstructions)

        // Along with onFinish, this hides the loading view once the voucher detail has been drawn.
        findViewById<View>(ViewIds.loading)?.visibility = View.GONE
    }
}

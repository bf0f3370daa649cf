/*
 * Shows the detail of one game voucher transaction on a view-based screen. onCreate takes either a
 * full GameVoucherHistory extra or a transaction code. With only a code, it loads the record
 * through a logout-aware callback kept in request, which onDestroy cancels and the error screen's
 * retry reloads. showVoucher fills the views from the record, toggles the payment icons, and
 * builds a horizontal promo-code list and a vertical cashback list. If the purchase status matches
 * the status-id extra, it hands over to the payment detail screen and closes. Cashback rows report
 * back through onItemSelected, which opens the loyalty transaction detail.
 */
package com.telvilor.main.lanmerix.activities

import adapter.CashbackHistoryAdapter
import adapter.PromoCodeHistoryAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager2
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.v2.PaymentDetailV2Activity
import com.telvilor.main.loyalty.DetailLoyaltyTransactionActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.material.snackbar.Snackbar
import history.GameVoucherHistory
import network.BaseCallback
import app.promo.PromoSummary
import app.network2.ErrorMessage2
import app.di3.ViewIds

    class LanmeRixHistoryActivity : com.telvilor.main.activities.BaseActivity2(),
        CashbackHistoryAdapter.OnCashbackSelectListener {

        /**
         * Both adapters are created only inside showVoucher, when the record has promo codes or
         * cashback, and stay null otherwise.
         */
        private var voucherAdapter: PromoCodeHistoryAdapter? = null
        private var paymentAdapter: CashbackHistoryAdapter? = null

        /**
         * Kept so onDestroy can cancel the call and the error retry can call load again. It is set
         * only on the fetch-by-code path and stays null when the record came in the intent.
         */
        var request: BaseCallback<GameVoucherHistory>? = null
            private set
        /**
         * Reads the intent extras again to get the status id. If there are none, it shows a toast
         * and finishes without filling any view.
         */
        fun showVoucher(lanmeRixHistory: GameVoucherHistory) {
            val bundle = intent.extras ?: run {
                Toast.makeText(this.getApplicationContext(), "Bundle NULL", Toast.LENGTH_SHORT)
                    .show()
                finish()
                return
            }


            // Bundle.getInt returns 0 when the key is absent, as with createIntent, so the status
            // comparison below is then made against 0.
            val status_id: Int = bundle.getInt("LanmeRixHistoryActivity.lanmerix.STATUS.ID")
            findViewById<TextView?>(ViewIds.transactionIdText)?.setText(lanmeRixHistory.getTransIdCode())
            findViewById<TextView?>(ViewIds.transactionDateText)?.setText(lanmeRixHistory.formatTransDate())
            findViewById<TextView?>(ViewIds.paymentTypeText)?.setText(lanmeRixHistory.getPaymentTypeName())
            // The payment type name is hidden when an icon stands in for it: a secondary type in
            // the EzeePoint program, or a primary type. In every other case it is visible.
            findViewById<TextView?>(ViewIds.paymentTypeText)?.setVisibility(if ((lanmeRixHistory.isSecondaryPaymentType() && lanmeRixHistory.isEzeePointProgram() || lanmeRixHistory.isPrimaryPaymentType())) View.GONE else View.VISIBLE)
            findViewById<ImageView?>(ViewIds.ezeePointPaymentIcon)?.setVisibility(if ((lanmeRixHistory.isSecondaryPaymentType() && lanmeRixHistory.isEzeePointProgram())) View.VISIBLE else View.GONE)
            findViewById<ImageView?>(ViewIds.primaryPaymentIcon)?.setVisibility(if (lanmeRixHistory.isPrimaryPaymentType()) View.VISIBLE else View.GONE)
            if (lanmeRixHistory.isSecondaryPaymentType()) {
                findViewById<ImageView?>(ViewIds.ezeePointAmountIcon)?.setVisibility(
                    if (lanmeRixHistory.isEzeePointProgram()) View.VISIBLE else View.GONE
                )
                // A secondary type in EzeePoint shows the value alone beside the EzeePoint icon.
                // Any other secondary type shows the value, a space and the program name.
                // Non-secondary types show the value alone, with the icon hidden.
                findViewById<TextView?>(ViewIds.amountText)?.setText(
                    if (lanmeRixHistory.isEzeePointProgram()) lanmeRixHistory.getCurrencyValue() else (lanmeRixHistory.getCurrencyValue() + " ") + lanmeRixHistory.getProgramName()
                )
            } else {
                findViewById<TextView?>(ViewIds.amountText)?.setText(lanmeRixHistory.getCurrencyValue())
                findViewById<ImageView?>(ViewIds.ezeePointAmountIcon)?.setVisibility(View.GONE)
            }

            findViewById<TextView>(ViewIds.productNameText).setText(lanmeRixHistory.getProductName())
            // Hidden first, so a record without purchase detail leaves the section hidden.
            findViewById<LinearLayout?>(ViewIds.purchaseDetailLayout)?.setVisibility(View.GONE)
             lanmeRixHistory.getPurchaseDetail()?.let { purchaseDetail ->
                findViewById<LinearLayout?>(ViewIds.purchaseDetailLayout)?.setVisibility(View.VISIBLE)
                findViewById<TextView?>(ViewIds.statusText)
                    ?.setText(lanmeRixHistory.getStatusName())
                // If the status id equals either status code, this opens the payment detail screen
                // with no transition animation and finishes. The rest of showVoucher still runs on
                // the closing activity.
                if ((lanmeRixHistory.getPurchaseDetail()?.statusCodeSeven == status_id) || (lanmeRixHistory.getPurchaseDetail()?.statusCodeNine == status_id)) {
                    findViewById<Button?>(ViewIds.paymentDetailButton)?.setVisibility(View.VISIBLE)
                    startActivity(
                        PaymentDetailV2Activity.createPurchaseIntent(
                            applicationContext,
                            purchaseDetail
                        )
                    )
                    overridePendingTransition(0, 0)
                    finish()
                } else {
                    findViewById<Button?>(ViewIds.paymentDetailButton)?.setVisibility(View.GONE)
                }
            }

            val promoCode: PromoSummary? = lanmeRixHistory.getPromoCode()
            // isNullOrEmpty covers both a missing promo summary and empty codes, and both hide the
            // promo section and the code layout.
            if (promoCode?.kodePromo.isNullOrEmpty()) {
                findViewById<LinearLayout?>(ViewIds.promoSectionLayout)?.setVisibility(View.GONE)
                findViewById<LinearLayout?>(ViewIds.promoCodeLayout)?.setVisibility(View.GONE)
            }else{
                findViewById<LinearLayout?>(ViewIds.promoSectionLayout)?.setVisibility(View.VISIBLE)
                findViewById<LinearLayout?>(ViewIds.promoCodeLayout)?.setVisibility(View.VISIBLE)

                this.voucherAdapter = PromoCodeHistoryAdapter()
                findViewById<RecyclerView>(ViewIds.promoCodeList).setHasFixedSize(true)
                findViewById<RecyclerView>(ViewIds.promoCodeList).setAdapter(this.voucherAdapter)
                // Promo codes scroll horizontally, and cashback entries further down stack
                // vertically.
                findViewById<RecyclerView>(ViewIds.promoCodeList).setLayoutManager(
                    LinearLayoutManager(
                        this.getApplicationContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                this.voucherAdapter?.setItems(lanmeRixHistory.getPromoCode()?.kodePromo)
                val cashbackPromo = lanmeRixHistory.getPromoCode()?.cashback
                // The cashback list is reachable only inside the promo branch, so a record with
                // cashback but no promo codes never shows it.
                if (cashbackPromo.isNullOrEmpty()) {
                    findViewById<LinearLayout?>(ViewIds.cashbackLayout)?.setVisibility(View.GONE)
                } else {
                    findViewById<LinearLayout?>(ViewIds.cashbackLayout)?.setVisibility(View.VISIBLE)

                    this.paymentAdapter = CashbackHistoryAdapter()
                    // Registered so that taps on cashback rows reach onItemSelected.
                    this.paymentAdapter?.setListener(this)
                    findViewById<RecyclerView>(ViewIds.cashbackList).setHasFixedSize(true)
                    findViewById<RecyclerView>(ViewIds.cashbackList).setAdapter(this.paymentAdapter)
                    findViewById<RecyclerView>(ViewIds.cashbackList).setLayoutManager(
                        LinearLayoutManager(
                            getApplicationContext()
                        )
                    )
                    this.paymentAdapter?.setItems(lanmeRixHistory.getPromoCode()?.cashback)
                }
            }


            // Hides the progress view on both paths, including when the record came in the intent
            // and no fetch ran.
            findViewById<View?>(ViewIds.progressView)?.setVisibility(View.GONE)
        }

        /**
         * Opens the loyalty transaction detail only for a non-null, non-empty id; other ids are
         * ignored.
         */
        override fun onItemSelected(loyaltyTransactionId: String?) {
            loyaltyTransactionId?.let { id ->
                if (id.isNotEmpty()) {
                    startActivity(
                        DetailLoyaltyTransactionActivity.createIntentById(
                            applicationContext,
                            id
                        )
                    )
                }
            }

        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.activity_game_voucher_history)


            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)

            val bundle = intent.extras ?: run {
                Toast.makeText(this.getApplicationContext(), "Bundle NULL", Toast.LENGTH_SHORT)
                    .show()
                finish()
                return
            }

            // Either extra is enough. A full record skips the network, and a code alone triggers
            // the fetch below.
            val lanmerix: GameVoucherHistory? =
                bundle.get("LanmeRixHistoryActivity.lanmerix") as GameVoucherHistory?
            val lanmeRixCode: String? = bundle.getString("LanmeRixHistoryActivity.lanmerix.ID")
            if (lanmerix == null && lanmeRixCode == null) {
                Toast.makeText(this.getApplicationContext(), "Data NULL", Toast.LENGTH_SHORT).show()
                finish()
                return
            }

            if (lanmerix == null) {
                // Built once and stored before load, so the failure retry and onDestroy both act
                // on this same call.
                this.request = ApiManager2.ezService.getHistoryLanmeRixDetail(
                    GameVoucherHistory.buildTgameBody(lanmeRixCode)
                )
                    .toLogoutAware()
                    .setOnStart(object : () -> Unit {
                        public override fun invoke() {
                            findViewById<View?>(ViewIds.progressView)?.setVisibility(View.VISIBLE)
                        }
                    })
                    .setOnCancel(object : () -> Unit {
                        public override fun invoke() {
                            findViewById<View?>(ViewIds.progressView)?.setVisibility(View.GONE)
                        }
                    })
                    .setOnSuccess(object : (GameVoucherHistory?, String) -> Unit {
                        public override fun invoke(
                            lanmerix: GameVoucherHistory?,
                            successMessage: String
                        ) {
                            findViewById<View?>(ViewIds.progressView)?.setVisibility(View.GONE)
                            // A successful call with no record shows a snackbar that stays until
                            // dismissed, leaving the views unfilled.
                            if (lanmerix != null) showVoucher(lanmerix)
                            else Snackbar.make(
                                findViewById<View>(
                                    android.R.id.content
                                ), "Transaksi tidak ditemukan",
                                Snackbar.LENGTH_INDEFINITE
                            )
                                .show()
                        }
                    })
                    .setOnFailure(object : (ErrorMessage2) -> Unit {
                        public override fun invoke(error: ErrorMessage2) {
                            findViewById<View?>(ViewIds.progressView)?.setVisibility(View.GONE)
                            // The error layout's retry calls load again on the stored request.
                            FullLayoutError.show(
                                findViewById(
                                    android.R.id.content
                                ),
                                ErrorMessage.createCustomError(error.message2, error.type),
                                object : () -> Unit {
                                    public override fun invoke() {
                                        request?.load()
                                    }
                                }
                            ).showError()
                        }
                    })
                request?.load()
            } else {
                showVoucher(lanmerix)
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Cancels any call still running, and does nothing when no fetch was made.
            request?.cancel()
        }

        companion object {
            fun createIntent(context: Context, lanmerixId: String?): Intent {
                val intent = Intent(context, LanmeRixHistoryActivity::class.java)
                intent.putExtra("LanmeRixHistoryActivity.lanmerix.ID", lanmerixId)
                return intent
            }

            /**
             * Like createIntent, but also stores the status id that showVoucher compares with the
             * purchase status codes.
             */
            fun createIntentWithStatus(
                context: Context,
                lanmerixId: String?,
                status_id: Int?
            ): Intent {
                val intent = Intent(context, LanmeRixHistoryActivity::class.java)
                intent.putExtra("LanmeRixHistoryActivity.lanmerix.ID", lanmerixId)
                intent.putExtra("LanmeRixHistoryActivity.lanmerix.STATUS.ID", status_id)
                return intent
            }

        }
    }

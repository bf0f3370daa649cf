/*
 * Takes the user's PIN, hands it to the Branelia payment view model and reacts to the view model's
 * observable streams. The view model is built from the total and request extras that createIntent
 * writes, so callers need that method or the same two keys. Every path to payment reads the PIN
 * field again and calls payWithPin. The sheet callbacks first set timeFrameId on the view model's
 * shared request. Loading state drives a single progress dialog made in onCreate, and a success
 * opens the success screen before this one finishes with a result.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import dialog2.CartActionDialog
import app.checkout.ui.ConfirmDialog
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.branelia.activities.ForgotPinBraneliaActivity
import com.google.android.material.snackbar.Snackbar
import app.databinding.PaymentVerificationBinding
import app.ui.dialog.ActionSheet
import app.ui.dialog.TimeFrameSheet
import app.model2.SelectableOption
import network.ErrorMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payment.model.EmptyResponse
import app.payment2.BraneliaPaymentRequest
import app.util.createProgressDialog
import app.util.formatRupiah
import app.util.showErrorSnackbar
import app.welnelia.PaymentByBraneliaViewModel

/**
 * Hosts the PIN step of an Branelia payment. Each error stream from the view model opens its own
 * follow-up (cart, retry, time frame refresh or choice). The screen closes with an "ACTION" result
 * of SUCCESS, CASHBACK or TIMEFRAME.
 */
class PaymentVerificationActivity : BaseActivity(), View.OnClickListener, ConfirmDialog.Listener, TimeFrameSheet.Listener, ActionSheet.Listener {
    /**
     * Koin receives the total and request extras in this order as definition parameters;
     * getSerializableExtra gives null for a key that is absent.
     */
    private val viewModel: PaymentByBraneliaViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra(PARAM_TOTAL),
            intent.getSerializableExtra(PARAM_REQ))
    }
    private val binding by lazy {
        PaymentVerificationBinding.inflate(LayoutInflater.from(
            this))
    }
    /**
     * Assigned in onCreate before any observer is attached, so the loading observer never reaches
     * it uninitialized; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var progressDialog: ProgressDialog

    private fun showCartDialog() {
        CartActionDialog().setListener(object : CartActionDialog.Listener {
            override fun onConfirm() {
                // This screen is not finished here, so it stays beneath the cart on the back
                // stack.
                startActivity(Intent(this@PaymentVerificationActivity, CartActivity::class.java))
            }
        }).show(supportFragmentManager, "")
    }

    private fun showMessage(message: String) {
        val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
        snackbar.showErrorSnackbar()
    }

    private fun onLoadingChanged(loading: Boolean) {
        setProgressVisible(loading)
    }

    /**
     * A null list is ignored, while an empty list still opens the sheet.
     */
    private fun onTimeFramesLoaded(list: ArrayList<SelectableOption>?) {
        list?.let {
            showTimeFrameDialog(it)
        }
    }

    private fun showInputError(error: ErrorMessage?) {
        binding.pinView.error = error.toString()
    }

    private fun onCartRequested(error: ErrorMessage?) {
        showCartDialog()
    }

    private fun onRetryRequested(error: ErrorMessage?) {
        showVerificationDialog()
    }

    /**
     * The reload reports back through the timeframes stream, whose observer opens the time frame
     * sheet.
     */
    private fun onRefreshRequested(error: ErrorMessage?) {
        viewModel.loadShippingTimeframes()
    }

    private fun onConfirmRequested(error: ErrorMessage?) {
        showConfirmDialog()
    }

    /**
     * The response content is not read. The success screen starts first, then ACTION SUCCESS goes
     * back to the caller and this screen closes.
     */
    private fun onPaymentSucceeded(response: EmptyResponse?) {
        startActivity(Intent(this@PaymentVerificationActivity.applicationContext,
            SuccessPaymentActivity::class.java))
        val data = Intent()
        data.putExtra("ACTION", "SUCCESS")
        setResult(RESULT_OK, data)
        finish()
    }

    private fun showVerificationDialog() {
        // resetPaymentRequest runs before the confirm dialog opens; that dialog's onConfirm then
        // pays again with the current PIN.
        viewModel.resetPaymentRequest()
        ConfirmDialog().setListener(this).show(supportFragmentManager, "")
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) progressDialog.show()
        else progressDialog.dismiss()
    }

    private fun showTimeFrameDialog(list: ArrayList<SelectableOption>) {
        TimeFrameSheet(this, list).setListener(this).show(supportFragmentManager, "")
    }

    private fun showConfirmDialog() {
        ActionSheet(this).setListener(this).show(supportFragmentManager, "")
    }

    /**
     * ConfirmDialog callback: pays with the trimmed PIN and whatever request state remains after
     * resetPaymentRequest.
     */
    override fun onConfirm() {
        val pin = binding.pinView.text.trim().toString()
        viewModel.payWithPin(pin)
    }

    /**
     * An option without an id sends a null time frame id, and payment still goes ahead.
     */
    override fun onApply(timeFrame: SelectableOption) {
        val pin = binding.pinView.text.trim().toString()
        viewModel.braneliaPaymentRequest.timeFrameId = timeFrame.id
        viewModel.payWithPin(pin)
    }

    /**
     * ActionSheet's first action pays with timeFrameId forced to 0. Its second action,
     * onSecondAction, closes the screen instead.
     */
    override fun onFirstAction() {
        val pin = binding.pinView.text.trim().toString()
        viewModel.braneliaPaymentRequest.timeFrameId = 0
        viewModel.payWithPin(pin)
    }

    /**
     * Only records the selection on the shared request; no payment is sent from here.
     */
    override fun onTimeFrameChanged(timeFrame: SelectableOption) {
        viewModel.braneliaPaymentRequest.timeFrameId = timeFrame.id
    }

    /**
     * Ends with RESULT_OK and ACTION CASHBACK, so the caller decides what follows and nothing is
     * paid here.
     */
    override fun onCancel() {
        val data = Intent()
        data.putExtra("ACTION", "CASHBACK")
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onSecondAction() {
        val data = Intent()
        data.putExtra("ACTION", "TIMEFRAME")
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Views are matched against the binding's references. Any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == binding.textViewForgetPin) {
            val intent = Intent(this@PaymentVerificationActivity.applicationContext,
                ForgotPinBraneliaActivity::class.java)
            startActivity(intent)
        } else if (v == binding.buttonVerification) {
            val pin = binding.pinView.text.trim().toString()
            viewModel.payWithPin(pin)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The observers below show and dismiss this dialog, so it is created before they are
        // registered.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        viewModel.pinError.observe(this) { showMessage(it) }
        viewModel.loading.observe(this) { onLoadingChanged(it) }
        viewModel.errorEvent.observe(this) { showInputError(it) }
        viewModel.errorStockChanged.observe(this) { onCartRequested(it) }
        viewModel.errorCashback.observe(this) { onRetryRequested(it) }
        viewModel.errorTimeFrame.observe(this) { onRefreshRequested(it) }
        viewModel.errorTimeFrameQuota.observe(this) { onConfirmRequested(it) }
        viewModel.successPayment.observe(this) { onPaymentSucceeded(it) }
        viewModel.timeframes.observe(this) { onTimeFramesLoaded(it) }
        binding.textViewTotalPayments.text = formatRupiah(viewModel.selectedDate)
        binding.textViewForgetPin.setOnClickListener(this)
        binding.buttonVerification.setOnClickListener(this)
    }

    companion object {
        private const val PARAM_TOTAL = "PaymentVerificationActivity.TOTAL"
        private const val PARAM_REQ = "PaymentVerificationActivity.REQ"

        /**
         * Writes the request and the total under the two keys that the viewModel delegate reads
         * back.
         */
        fun createIntent(context: Context, total: Long, req: BraneliaPaymentRequest): Intent {
            val intent = Intent(context, PaymentVerificationActivity::class.java)
            intent.putExtra(PARAM_REQ, req)
            intent.putExtra(PARAM_TOTAL, total)
            return intent
        }
    }
}

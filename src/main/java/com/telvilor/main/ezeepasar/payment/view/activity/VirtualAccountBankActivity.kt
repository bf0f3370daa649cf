/*
 * Shows one virtual-account payment that arrives in the launching intent. The intent extra is
 * handed to the view model as a Koin parameter. The observed vaBca LiveData is then rendered by
 * bindVaInfo into the bank icon, amounts, account number, countdown and instruction list. The
 * binding and the view model are both created lazily through provider function objects, so nothing
 * is inflated or resolved until onCreate first touches them. The three click handlers read the
 * current vaBca value and do nothing while it is null.
 */
package com.telvilor.main.ezeepasar.payment.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderDetailActivity
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.databinding.ActivityVirtualAccountBankBinding
import log.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.payment.model.VirtualAccountPayment
import adapter2.HtmlTextAdapter
import app.util.formatRupiah
import viewmodel.VaBcaViewModel

class VirtualAccountBankActivity : BaseActivity() {

    companion object {
        /**
         * Written by createIntent and read back by VirtualAccountExtraProvider, so both sides must
         * use this same constant.
         */
        private const val KEY = "VirtualAccountBankActivity.VA"

        fun createIntent(context: Context, vaBCA: VirtualAccountPayment): Intent {
            val intent = Intent(context, VirtualAccountBankActivity::class.java)
            // The payment is read back with getSerializableExtra, so it must survive that round
            // trip.
            intent.putExtra(KEY, vaBCA)
            return intent
        }
    }

    /**
     * Uses the default synchronized lazy; inflation happens on the first read of binding, which is
     * setContentView in onCreate.
     */
    private val bindingLazy = lazy(VirtualAccountBindingProvider())
    /**
     * NONE skips locking, so every access is expected on one thread. The first read of viewModel
     * runs VirtualAccountViewModelProvider, which resolves the view model in this activity's store
     * with the intent extra as its parameter.
     */
    private val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        VirtualAccountViewModelProvider(this, null,
            VirtualAccountStoreProvider(this),
            VirtualAccountExtraProvider())
    )

    private val binding: ActivityVirtualAccountBankBinding
        get() = bindingLazy.value

    private val viewModel: VaBcaViewModel
        get() = viewModelLazy.value as VaBcaViewModel

    private fun bindVaInfo(vaBca: VirtualAccountPayment) {
        // A null or empty paymentImg becomes a null Uri, which makes Picasso skip the request and
        // show the stub placeholder.
        Picasso.get().load(if (TextUtils.isEmpty(vaBca.paymentImg)) null else Uri.parse(vaBca.paymentImg))
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .into(binding.imageViewIconBank)

        binding.textViewTotalPrice.text = formatRupiah(vaBca.totalAmount)
        // Displayed with a hyphen between code and number, while copyAccountNumber puts them on
        // the clipboard without it.
        binding.textViewVirtualAccount.text = vaBca.companyCode + "-" + vaBca.vaNumber
        binding.textViewTransferAmount.text = formatRupiah(vaBca.totalAmount)

        // milliseconds left until the deadline, which is given in seconds
        val millisLeft = vaBca.countdownSec * 1000 - System.currentTimeMillis()
        Logger.log(millisLeft.toString() +" = ${vaBca.countdownSec} - ${System.currentTimeMillis()}")
        // countdownSec is treated as an epoch time in seconds. Example: 1,700,000,600 s becomes
        // 1,700,000,600,000 ms, and with the clock at 1,700,000,000,000 ms, 600,000 ms (ten
        // minutes) is left.
        binding.countdownView.start(millisLeft)

        val adapter = HtmlTextAdapter()
        // A null instruction list is shown as an empty list rather than skipped.
        adapter.setItems(vaBca.paymentInstruction ?: ArrayList())

        // Each LiveData emission builds and attaches a fresh adapter, replacing the previous one.
        binding.recyclerView.adapter = adapter
    }

    private fun openOrderDetail(view: View) {
        // Returns silently if either the LiveData or its value is null.
        val orderId = viewModel.vaBca?.value?.orderId ?: return
        startActivity(HistoryOrderDetailActivity.createIntent(applicationContext, orderId))
        // The activity finishes after launching order detail, so Back from the detail screen does
        // not return to this payment screen.
        finish()
    }

    private fun copyAccountNumber(view: View) {
        val vaBca = viewModel.vaBca.value ?: return
        val clipboard: ClipboardManager = EzeelinkApplication.getInstance().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies company code and number joined directly, labelled "VA".
        val clip = ClipData.newPlainText("VA", vaBca.companyCode+vaBca.vaNumber)
        clipboard.setPrimaryClip(clip)
        // The snackbar is anchored to the window's content root, not to a view in the binding.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    private fun toggleDetails(view: View) {
        // Each of the three views flips from its own current state. The icons only stay opposite
        // to each other if the layout starts with exactly one of them visible.
        binding.recyclerView.visibility = if (binding.recyclerView.visibility == View.VISIBLE)
            View.GONE else
            View.VISIBLE
        binding.iconOpen.visibility = if (binding.iconOpen.visibility == View.VISIBLE)
            View.GONE else
            View.VISIBLE
        binding.iconClose.visibility = if (binding.iconClose.visibility == View.GONE)
            View.VISIBLE else
            View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First access of binding, so the layout is inflated here.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarVa)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // First access of viewModel, so the view model is created here, after the intent is
        // available.
        viewModel.vaBca.observe(this, this::bindVaInfo)
        binding.buttonCheckStatusPayment.setOnClickListener(this::openOrderDetail)
        binding.imageCopy.setOnClickListener(this::copyAccountNumber)
        binding.layoutTitleInstruction.setOnClickListener(this::toggleDetails)

    }

    /**
     * An inner class, so it can use the activity as the LayoutInflater context.
     */
    private inner class VirtualAccountBindingProvider : Function0<ActivityVirtualAccountBankBinding> {
        override fun invoke(): ActivityVirtualAccountBankBinding {
            return ActivityVirtualAccountBankBinding.inflate(LayoutInflater.from(this@VirtualAccountBankActivity))
        }
    }

    /**
     * The intent is read only when invoked, which is on first viewModel access in onCreate, not at
     * construction.
     */
    private inner class VirtualAccountExtraProvider : Function0<ParametersHolder> {
        override fun invoke(): ParametersHolder {
            return parametersOf(intent.getSerializableExtra(KEY))
        }

    }

}

/*
 * Lists top-up payment banks and opens the detail screen for the one tapped.
 * TopupPaymentViewModel.fetchPayments fills the payments LiveData, and that list is pushed into
 * the adapter. The adapter reports clicks back through OnPaymentClickListener. The chosen bank's
 * bankId is passed to DetailTopupPaymentActivity, and then this screen closes.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import app.databinding.ActivityListTopupPaymentBinding
import app.welnelia.TopupPaymentViewModel
import app.ui.adapter2.TopupPaymentAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.bank.BankInfo

class ListTopupPaymentActivity : BaseActivity(), TopupPaymentAdapter.OnPaymentClickListener {

    private val bindingLazy: Lazy<ActivityListTopupPaymentBinding> = lazy {
        ActivityListTopupPaymentBinding.inflate(LayoutInflater.from(this))
    }

    private val binding: ActivityListTopupPaymentBinding
        get() = bindingLazy.value

    private val viewModelLazy: Lazy<TopupPaymentViewModel> = viewModel()

    private val viewModel: TopupPaymentViewModel
        get() = viewModelLazy.value

    /**
     * Built at construction so the payments observer can use it before the RecyclerView is wired
     * up.
     */
    private var adapter: TopupPaymentAdapter = TopupPaymentAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        viewModel.apply {
            loading.observe(this@ListTopupPaymentActivity){ }
            error.observe(this@ListTopupPaymentActivity) { }
            payments.observe(this@ListTopupPaymentActivity) {
                adapter.setPayments(it)
            }
            // Called after the observers are registered, so the result is delivered to the
            // adapter.
            fetchPayments()
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter.setListener(this)
    }

    override fun onPaymentClick(topupPayment: BankInfo) {
        openDetail(topupPayment)
    }

    private fun openDetail(topupPayment: BankInfo) {
        DetailTopupPaymentActivity.createIntent(applicationContext, topupPayment.bankId)
                .let(::startActivity)
        // Finishing removes the list from the back stack, so going back from the detail screen
        // skips it.
        finish()
    }

}

package com.telvilor.main.ezeepasar.payment.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import adapter2.ValidatedTextAdapter
import app.activity.BaseActivity
import app.databinding.ShopeePayCountdownBinding
import app.payment.model.OrderResponse
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderDetailActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.formatRupiah
import viewmodel.ShopeePayDetailViewModel

/**
 * What the user sees while a ShopeePay order waits to be paid in the Shopee app: the order code,
 * the amount, the time left to pay and the payment instructions. The status button opens the
 * order's detail.
 */
class ShopeePayCountDownActivity : BaseActivity() {

    companion object {
        private const val KEY_ORDER_ID = "ShopeePayCountDownActivity.orderId"

        fun createIntent(context: Context, orderId: Int?): Intent {
            val intent = Intent(context, ShopeePayCountDownActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId ?: 0)
            return intent
        }
    }

    private val binding: ShopeePayCountdownBinding by lazy {
        ShopeePayCountdownBinding.inflate(LayoutInflater.from(this))
    }

    private val viewModel by viewModel<ShopeePayDetailViewModel> {
        parametersOf(intent.getIntExtra(KEY_ORDER_ID, 0))
    }

    private val instructionAdapter = ValidatedTextAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.recyclerView.adapter = instructionAdapter

        viewModel.shopeePayDetail.observe(this, ::bindOrder)
        binding.buttonStatus.setOnClickListener(::openOrderDetail)
        binding.layoutTitleInstruction.setOnClickListener(::toggleInstructions)
    }

    /**
     * expiredTime is the epoch second the payment expires at, as the virtual account's countdown
     * reads it.
     */
    private fun bindOrder(order: OrderResponse) {
        binding.textOrderId.text = order.orderCode
        binding.textTotal.text = formatRupiah((order.amount ?: 0).toLong())
        binding.countdownView.start((order.expiredTime ?: 0L) * 1000 - System.currentTimeMillis())
        instructionAdapter.setItems(order.instructionDetail ?: ArrayList())
        // The adapter takes its items without redrawing; the list is already shown.
        instructionAdapter.notifyDataSetChanged()
    }

    private fun openOrderDetail(view: View) {
        val orderId = viewModel.orderId.value ?: return
        startActivity(HistoryOrderDetailActivity.createIntent(applicationContext, orderId))
        finish()
    }

    private fun toggleInstructions(view: View) {
        val open = binding.recyclerView.visibility == View.VISIBLE
        binding.recyclerView.visibility = if (open) View.GONE else View.VISIBLE
        binding.iconOpen.visibility = if (open) View.VISIBLE else View.GONE
        binding.iconClose.visibility = if (open) View.GONE else View.VISIBLE
    }
}

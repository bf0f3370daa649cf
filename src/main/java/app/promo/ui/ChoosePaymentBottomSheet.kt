/*
 * Bottom sheet that lists payment types for a total price and reports the user's choice. The
 * arguments carry the price and the current selection; onViewCreated passes them to the adapter,
 * attaches view-model observers and then starts a fetch. The adapter calls back into this sheet,
 * which forwards each action to the Listener given to setListener and then dismisses. A
 * RefreshEvent posted on the default EventBus between onCreate and onDestroy triggers a refetch.
 */
package app.promo.ui

import adapter2.PaymentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.databinding.BottomSheetChoosePaymentBinding
import app.di3.RefreshEvent
import app.payment.model.PaymentType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.PaymentViewModel

class ChoosePaymentBottomSheet() : BottomSheetDialogFragment(),
    PaymentAdapter.PaymentListener {
    /**
     * The values go into arguments so the framework can recreate the sheet through the empty
     * constructor; the listener is not stored there and is gone after recreation.
     */
    constructor(totalPrice: Long, payment: PaymentType?) : this() {
        arguments = Bundle().apply { putLong("ChoosePaymentBottomSheet.totalPrice", totalPrice); putSerializable("ChoosePaymentBottomSheet.payment", payment) }
    }

    // Interfaces
    interface Listener {
        fun onTopUp()
        fun onPaymentPicked(payment: PaymentType?)
        fun onActivate()
    }

    // Private fields
    private val binding by lazy { BottomSheetChoosePaymentBinding.inflate(layoutInflater) }
    private val viewModel: PaymentViewModel by viewModel()
    private var adapter = PaymentAdapter()
    /**
     * Null until setListener is called; every callback uses a safe call, so with no listener set
     * the sheet only dismisses.
     */
    private var listener: Listener? = null

    // Overrides
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscription for the
        // fragment's whole lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the fragment itself as lifecycle owner, so updates stop only when the
        // fragment stops or is destroyed.
        viewModel.payments.observe(this) { onPaymentsLoaded(it) }
        viewModel.loading.observe(this) { onLoadingChanged(it) }
        // The listener, totalPrice and current payment are set before the adapter is attached, so
        // the first bind sees them.
        adapter.setListener(this)
        // getLong returns 0 when the key is missing, for example when the sheet is built through
        // the empty constructor.
        adapter.setTotalPrice(requireArguments().getLong("ChoosePaymentBottomSheet.totalPrice"))
        // The cast passes null through when the key is missing or null was stored.
        adapter.setSelected(requireArguments().getSerializable("ChoosePaymentBottomSheet.payment") as PaymentType?)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.imageClose.setOnClickListener { onCloseClicked(it) }
        // The fetch runs after the observers are attached, so the loading flag and the list both
        // reach this sheet.
        viewModel.fetchPayments()
    }

    /**
     * Returns this so the call can be chained, as in ChoosePaymentBottomSheet(price,
     * payment).setListener(l).
     */
    fun setListener(listener: Listener): ChoosePaymentBottomSheet {
        this.listener = listener
        return this
    }

    /**
     * Delivered on the main thread, so fetchPayments runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBranelia(event: RefreshEvent) {
        Logger.log("kepanggil")
        viewModel.fetchPayments()
    }

    // Events
    override fun onTopUp() {
        // Each callback notifies the listener first and then calls dismiss().
        listener?.onTopUp()
        dismiss()
    }

    override fun onActivate() {
        listener?.onActivate()
        dismiss()
    }

    override fun onSelect(payment: PaymentType) {
        listener?.onPaymentPicked(payment)
        dismiss()
    }

    // Helpers
    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * Replaces the adapter items and then swaps the shimmer for the list, whatever the loading
     * flag currently says.
     */
    private fun onPaymentsLoaded(list: ArrayList<PaymentType>) {
        adapter.setItems(list)
        binding.shimmerLoading.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun onLoadingChanged(loading: Boolean) {
        // Only loading=true is handled; the shimmer is hidden only by onPaymentsLoaded, so false
        // with no data keeps it showing.
        if (!loading) return
        binding.shimmerLoading.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }
}

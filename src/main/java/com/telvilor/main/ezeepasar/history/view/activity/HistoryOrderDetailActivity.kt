/*
 * Shows one past order's details: the order id from the launching intent goes to a Koin-built
 * HistoryDetailViewModel, and three LiveData streams (loading, error, order detail) drive a
 * progress dialog, an error handler and bindHistory. bindHistory fills every view from an
 * OrderDelivery: item list, status buttons, price breakdown by promo type, receiver data, virtual
 * account number and cashback panel. Click handlers read the latest order back from the view
 * model, so they act on whatever bindHistory last showed. onCreate registers the observers before
 * it asks the view model to load, and it creates the dialog before either.
 */
package com.telvilor.main.ezeepasar.history.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseActivity
import app.cartui.CartBottomSheet
import app.databinding.ActivityHistoryOrderDetailBinding
import network.ErrorMessage
import app.order.OrderDelivery
import app.order.OrderItem
import app.orderlist.OrderItemAdapter
import app.util.createProgressDialog
import app.util.formatCurrency
import app.util.formatRupiah
import app.util.formatWithPattern
import cashback2.CashbackDescription
import com.telvilor.main.ezeepasar.payment.view.activity.ShopeePayCountDownActivity
import com.google.android.material.snackbar.Snackbar
import history.viewmodel.HistoryDetailViewModel
import navigation.HomeNavigator.openButtonSecond as contactAdmin
import common.copyToClipboard
import logging.logDebug
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class HistoryOrderDetailActivity: BaseActivity() {
    /**
     * Created on first access, which is in onCreate, on the main thread only. That is why no
     * locking is used. The order id read back from the intent extra is handed to the view model as
     * its Koin parameter.
     */
    private val viewModel: HistoryDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel {
            parametersOf(intent.getSerializableExtra(EXTRA_HISTORY_DETAIL_ORDER))
        }
    }

    /**
     * Inflated lazily so setContentView in onCreate and later bindings share one binding instance.
     */
    private val binding by lazy {
        ActivityHistoryOrderDetailBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Holds the order's items for the vertical RecyclerView. It is refilled on each detail
     * emission.
     */
    private val adapter = OrderItemAdapter()
    /**
     * Assigned in onCreate before the loading observer is registered. setLoading depends on that
     * order.
     */
    private lateinit var progressDialog: ProgressDialog


    private fun onLoadingChanged(isLoading: Boolean) {
        setLoading(isLoading)
    }

    private fun onEventReceived(event: ErrorMessage) {

    }

        /**
         * Called on each detail emission. Views that an order's branches don't touch keep their
         * previous or layout state.
         */
        private fun bindHistory(order: OrderDelivery) {
        adapter.setOrderItems(order.items)

        binding.textViewOrderStatus.text = order.statusDesc

        // Pay again shows only for payment type 104 or 101 with status 2. Statuses 7, 9, 10 or 99
        // show buy again instead. Any other status leaves both buttons as they were.
        if ((order.isPaymentTypeCode104 || order.isPaymentTypeCode101) && order.isStatusCode2){
            logDebug("check")
            binding.buttonPayAgain.visibility = View.VISIBLE
            binding.buttonBuyAgain.visibility = View.GONE
        } else if (order.isStatusCode9 || order.isStatusCode10 || order.isStatusCode7 || order.isStatusCode99){
            logDebug("masuk sini")
            binding.buttonPayAgain.visibility = View.GONE
            binding.buttonBuyAgain.visibility = View.VISIBLE
        }

            // The receipt row and the time frame are each hidden when their value is null, so the
            // row never shows an empty value.
            if (order.courierReceipt != null){
                binding.layoutResi.visibility = View.VISIBLE
                binding.textViewResi.text = order.courierReceipt
            } else{
                binding.layoutResi.visibility = View.GONE
            }

            if (order.timeframeName != null){
                binding.textViewTimeFrame.visibility = View.VISIBLE
                binding.textViewTimeFrame.text = order.timeframeName
            } else{
                binding.textViewTimeFrame.visibility = View.GONE
            }


        // Creation date includes time and zone. Delivery date is day only.
        binding.textViewDate.text = formatWithPattern(order.createdDate, "dd MMM yyyy HH:mm z")
        binding.textViewDateDelivery.text = formatWithPattern(order.deliveryDate, "dd MMM yyyy")
        binding.textViewInvoiceNumber.text = order.code
        binding.textViewPaymentMethod.text = order.paymentTypeName
        // For an order with 3 items this reads "Total Belanja ( 3 Item )".
        binding.textViewTotalPayments.text = "Total Belanja ( " + order.items.size + " Item )"

        // A total price of exactly 0 shows "Gratis" rather than a formatted zero amount.
        if (order.totalPrice == 0L){
            binding.textViewPriceTotal.text = "Gratis"
        } else{
            binding.textViewPriceTotal.text = formatCurrency(order.totalPrice.toDouble())
        }


            // Only the first matching promo type applies. With 102 the discount goes on the goods
            // row. With 101 it goes on the shipping discount row. With 103 the old shipping cost
            // shows separately and the delivery price shows discountAmount. In each of these the
            // promo code is shown in that type's own layout.
            if (order.isPromoTypeCode102){
                binding.layoutDiscount.visibility = View.VISIBLE
                binding.textViewPriceDiscount.text = "- "+ formatRupiah(order.discountAmount)
                binding.textViewPromoCode.text = order.promoCode

                binding.textViewDeliveryPrice.text = formatRupiah(order.shippingCost)
            } else if (order.isPromoTypeCode101){
                binding.layoutDiscountOngkir.visibility = View.VISIBLE
                binding.textViewPriceDiscountOngkir.text = "- "+formatRupiah(order.discountAmount)
                binding.textViewPromoOngkirCode.text = order.promoCode
                binding.textViewDeliveryPrice.text = formatRupiah(order.shippingCost)
            } else if (order.isPromoTypeCode103){
                // For flat-shipping promos discountAmount is shown as the delivery price itself,
                // not as a subtraction.
                binding.textViewOldDeliveryPrice.visibility = View.VISIBLE
                binding.textViewOldDeliveryPrice.text = formatRupiah(order.shippingCost)
                binding.textViewDeliveryPrice.text = formatRupiah(order.discountAmount)
                binding.layoutPromoFlatOngkir.visibility = View.VISIBLE
                binding.textViewPromoFlatOngkir.text = order.promoCode
            } else{
                if (order.shippingCost.equals(0)){
                    binding.textViewDeliveryPrice.text = "Gratis"
                } else{
                    binding.textViewDeliveryPrice.text = formatRupiah(order.shippingCost)
                }
            }

            if (order.packagingPrice.equals(0)){
                binding.textViewPackingPrice.text = "Gratis"
            } else{
                binding.textViewPackingPrice.text = formatRupiah(order.packagingPrice)
            }

            if (order.payFee.equals(0)){
                binding.textViewAdminFee.text = "Gratis"
            } else{
                binding.textViewAdminFee.text = formatRupiah(order.payFee)
            }

        binding.textViewTotalShopping.text = formatCurrency(order.grandTotal.toDouble())
        binding.textViewName.text = order.receiverName
        binding.textViewPhone.text = order.receiverPhone
        binding.textViewCourier.text = order.courierName
        binding.textViewAddress.text = order.deliveryAddress
        binding.textViewNotes.text = order.deliveryNote

            // Only payment type 100 reveals the virtual account row.
            if (order.isPaymentTypeCode100){
                binding.linearLayoutVirtualAccountNumber.visibility = View.VISIBLE
            } else{
                binding.linearLayoutVirtualAccountNumber.visibility = View.GONE
            }
        // payRefId is the number shown and copied as the VA. When it is null, the text is empty.
        // The virtual account number goes in the VA field, and the grand total in the total field.
        binding.textViewVa.text = order.payRefId ?: ""

        //check buy again
        val listItem: MutableList<OrderItem> = ArrayList()
        // Buy again is enabled when at least one item has isStockType1. For example, 3 items with
        // one such item enables it, and 0 items disables it.
        for (item in order.items){
            if (item.isStockType1) listItem.add(item)
        }
        binding.buttonBuyAgain.isEnabled = listItem.size > 0

        // Type 101 and type 102 cashback each show their own compose view and hide the other. With
        // no cashback or another type, both keep their current visibility.
        if (order.cashback?.isType101 == true){
            binding.composeViewCashbackBranelia.visibility = View.VISIBLE
            binding.composeViewCashbackProduct.visibility = View.GONE
            binding.composeViewCashbackBranelia.setContent {
                CashbackDescription(desc = order.cashback?.cashbackValue ?: "")
            }
        } else if (order.cashback?.isType102 == true){
            binding.composeViewCashbackProduct.visibility = View.VISIBLE
            binding.composeViewCashbackBranelia.visibility = View.GONE
            binding.composeViewCashbackProduct.setContent {
                CashbackDescription(desc = order.cashback?.cashbackValue ?: "")
            }
        }

    }

    /**
     * For type 104 it opens a countdown screen for the order id, then launches the payment link.
     * For type 101 it opens the http link. Both paths finish this screen. Any other type does
     * nothing.
     */
    private fun onPayAgainClicked(view:View) {
        val order = viewModel.getHistoryDetail().value

        if (order?.isPaymentTypeCode104 == true){
            startActivity(ShopeePayCountDownActivity.createIntent(applicationContext,
                viewModel.getOrderId().value))

            // getPackageInfo throws when the named package isn't installed. The catch then falls
            // back to the http payment link instead of the app link.
            val intent = try {
                applicationContext.packageManager.getPackageInfo("com.com.shopee.id", 0)
                Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getHistoryDetail().value?.paymentLink))
            } catch (e: Exception) {
                Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getHistoryDetail().value?.paymentLinkHttp))
            }
            startActivity(intent)
            finish()

        } else {
            // A null http link becomes an empty URI rather than skipping the launch.
            if (order?.isPaymentTypeCode101 == true){
                val pageUrl = order.paymentLinkHttp ?: ""
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)))
                finish()
            }
        }
    }

    /**
     * Wired to buy again. It shows the loaded order in a cart bottom sheet. Before any order has
     * loaded, it returns without showing anything.
     */
    private fun onDetailsClicked(view: View){
        val history = viewModel.getHistoryDetail().value ?: return
        CartBottomSheet(history).show(supportFragmentManager, "")
    }

    /**
     * With no order or a null payRefId, an empty string is copied and the snackbar still appears.
     */
    private fun onCopyVaClicked(view: View){
        val history = viewModel.getHistoryDetail().value
        val va = history?.payRefId ?: ""
        copyToClipboard( this@HistoryOrderDetailActivity,"VA", va)
        Snackbar.make(findViewById(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Unlike the VA copy, a null receipt returns early, so nothing is copied and no snackbar
     * shows.
     */
    private fun onCopyResiClicked(view: View){
        val history = viewModel.getHistoryDetail().value
        val resi = history?.courierReceipt ?: return
        copyToClipboard( this@HistoryOrderDetailActivity,"Resi", resi)
        Snackbar.make(findViewById(android.R.id.content), "Disalin", Snackbar.LENGTH_LONG).show()
    }

    private fun onHelpClicked(view: View) {
        contactAdmin(this@HistoryOrderDetailActivity)
    }


        /**
         * Called from the loading observer, so dialog visibility follows the view model's loading
         * flag.
         */
        private fun setLoading(isLoading: Boolean) {
        if (isLoading){
            progressDialog.show()
        }else{
            progressDialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        // The dialog must exist before the observers below can report loading.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

            // Observers use this activity's lifecycle, so updates stop when it is destroyed.
            viewModel.getLoading().observe(this, ::onLoadingChanged)
            viewModel.getError().observe(this, ::onEventReceived)
            viewModel.getHistoryDetail().observe(this, ::bindHistory)

            binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            binding.recyclerView.adapter = adapter

            // Loading starts only after every observer and the adapter are attached, so the first
            // result is bound.
            viewModel.loadHistoryDetail()

            // Each button routes to one handler. buttonBuyAgain goes to onDetailsClicked.
            binding.buttonPayAgain.setOnClickListener(::onPayAgainClicked)
            binding.buttonBuyAgain.setOnClickListener(::onDetailsClicked)
            binding.imageButtonCopy.setOnClickListener(::onCopyVaClicked)
            binding.imageButtonCopyResi.setOnClickListener(::onCopyResiClicked)
            binding.buttonAskAdmin.setOnClickListener(::onHelpClicked)

        }


    companion object{
        const val EXTRA_HISTORY_DETAIL_ORDER = "HistoryOrderDetailActivity.History"

            /**
             * The id is stored under the key that the viewModel initializer reads. A null id is
             * stored as is.
             */
            fun createIntent(context: Context, orderId: Int?): Intent{
                return Intent(context, HistoryOrderDetailActivity::class.java).apply {
                    putExtra(EXTRA_HISTORY_DETAIL_ORDER, orderId)
                }
            }
    }

}

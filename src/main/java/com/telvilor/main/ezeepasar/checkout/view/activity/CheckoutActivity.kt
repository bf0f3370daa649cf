/*
 * Runs the checkout screen for the cart items passed in the launching intent. Koin builds
 * CheckoutViewModel from that cart list, and the activity observes its LiveData to render address,
 * shipping, promo, payment and totals. User actions either call the view model directly or open
 * child screens through startActivityForResult, and onActivityResult feeds their results back as
 * view-model selections. For each payment method (BCA, Gopay, ShopeePay), a stock error opens a
 * cart dialog, a cashback error opens a confirm dialog, a timeframe error reloads timeframes and a
 * quota error opens an action sheet. A successful payment response opens the next payment screen
 * and finishes this activity.
 */
package com.telvilor.main.ezeepasar.checkout.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.cart2.CartItem
import app.model.cashback.CashbackDetail
import checkout.CheckoutViewModel
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.checkout.view.customview.ChoosePaymentView
import com.telvilor.main.ezeepasar.checkout.view.customview.ChoosePromoView
import com.telvilor.main.ezeepasar.checkout.view.customview.ChooseShippingView
import com.telvilor.main.ezeepasar.delivery.view.activity.ChooseShippingActivity
import com.telvilor.main.ezeepasar.delivery.view.activity.EditAddressActivity
import com.telvilor.main.ezeepasar.delivery.view.activity.ListAddressActivity
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.PaymentVerificationActivity
import com.telvilor.main.ezeepasar.payment.view.activity.ShopeePayCountDownActivity
import com.telvilor.main.ezeepasar.payment.view.activity.VirtualAccountBankActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoEzeepasarActivity
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import com.google.android.material.snackbar.Snackbar
import app.cashback5.CashbackDetail as CashbackBanner
import app.databinding.CheckoutActivityBinding
import app.model2.Address2
import app.model2.DepoAddressItem
import app.model2.SelectableOption
import app.model2.ShippingAndDate
import app.model2.ShippingSchedule
import dialog2.CartActionDialog
import app.payment2.BraneliaPaymentRequest
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payment.model.ShopeePayRedirect
import app.payment.model.PaymentRedirect
import app.payment.model.PaymentType
import app.payment.model.VirtualAccountPayment
import app.promo.ui.ChoosePaymentBottomSheet
import model2.Courier
import model2.PromoSummary
import app.checkout.ui.CashbackSheet
import app.checkout.ui.ConfirmDialog
import app.checkout.ui.SnackSheet
import app.ui.dialog.ActionSheet
import app.ui.dialog.TimeFrameSheet
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util.formatRupiah
import app.util.showErrorSnackbar as showStyled
import java.util.Date

/**
 * Acts as the listener for its own bottom sheets and dialogs, so their callbacks (payment pick,
 * confirm, timeframe, action sheet) all arrive as overrides on this class and mostly re-enter the
 * view model.
 */
class CheckoutActivity : BaseActivity(),
                         View.OnClickListener,
                         ChoosePaymentBottomSheet.Listener,
                         ChoosePaymentView.PaymentListener,
                         ConfirmDialog.Listener,
                         TimeFrameSheet.Listener,
                         ActionSheet.Listener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate. Every later view
     * lookup reuses this same instance, so the views touched by observers are the ones on screen.
     */
    private val binding: CheckoutActivityBinding by lazy {
        CheckoutActivityBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * The Koin parameter is the serialized cart list put under INTENT_PARAM_CART_ITEMS by
     * createIntent. If the activity is started without that extra, getSerializableExtra yields
     * null and that null is what the view model receives.
     */
    private val viewModel by viewModel<CheckoutViewModel> {
        parametersOf(intent.getSerializableExtra(INTENT_PARAM_CART_ITEMS))
    }
    /**
     * Assigned in onCreate before any observer is registered; setProgressVisible would throw if it
     * ran before that assignment.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarCheckout)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // Created ahead of the observers because several loading LiveData (BCA, Gopay, ShopeePay)
        // drive this dialog as soon as they emit.
        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        // All observers are bound to this activity's lifecycle, so LiveData delivers updates only
        // while the activity is started. They are registered before the initial loads at the end
        // of onCreate, so the first values those loads produce are rendered.
        viewModel.run {
            cashbackErrorMessage.observe(this@CheckoutActivity, ::ignoreMessage)
            cashbackDetail.observe(this@CheckoutActivity, ::onCashbackDetailChanged)
            productCarts.observe(this@CheckoutActivity, ::onOrderListChanged)
            // menghitung item

            itemCount.observe(this@CheckoutActivity, ::onItemCountChanged)
            hasAddress.observe(this@CheckoutActivity, ::onAddressAvailabilityChanged)
            addressError.observe(this@CheckoutActivity, ::showErrorSnackbar)

            selectedPlace.observe(this@CheckoutActivity, ::onSelectedAddressChanged)
            shippingSummary.observe(this@CheckoutActivity, ::onShippingChanged)
            // Shipping loading and timeframe loading both drive the same spinner in
            // chooseShippingView. Whichever flag emits last wins: shipping emitting false after
            // timeframe emitted true hides the spinner while timeframes may still be loading.
            isLoadingShippingLive.observe(this@CheckoutActivity, ::onLoadingChanged)
            shippingError.observe(this@CheckoutActivity, ::ignoreThrowable)
            isLoadingTimeframeLive.observe(this@CheckoutActivity, ::onLoadingChanged)
            timeframeError.observe(this@CheckoutActivity, ::ignoreWarning)
            initialDate.observe(this@CheckoutActivity, ::ignoreShipping)
            // The depot timeframe selected in the view model is shown on the shipping card through
            // setStore.
            selectedDepoTimeframe.observe(this@CheckoutActivity, ::applyTimeFrame)

            isLoadingPaymentsLive.observe(this@CheckoutActivity, ::onPaymentLoading)
            payments.observe(this@CheckoutActivity, ::ignoreList)
            paymentsError.observe(this@CheckoutActivity, ::onPaymentError)
            selectedPayment.observe(this@CheckoutActivity, ::onPaymentSelected)

            selectedVoucher.observe(this@CheckoutActivity, ::onPromoChanged)
            cashbackUsedLive.observe(this@CheckoutActivity, ::onDiscountChanged)

            totalPrice.observe(this@CheckoutActivity, ::onTotalChanged)
            shippingPrice.observe(this@CheckoutActivity, ::onShippingPriceChanged)
            grandTotal.observe(this@CheckoutActivity, ::onGrandTotalChanged)

            // Each validation message has its own presenter. addressMessage ignores its text and
            // only highlights the receiver card, while the others show a snackbar, and
            // paymentMessage also scrolls to the payment card.
            addressMessage.observe(this@CheckoutActivity, ::onErrorHighlight)
            dateMessage.observe(this@CheckoutActivity, ::showErrorMessage)
            courierMessage.observe(this@CheckoutActivity, ::showInfoMessage)
            nameMessage.observe(this@CheckoutActivity, ::showWarningMessage)
            paymentMessage.observe(this@CheckoutActivity, ::showMessageWithScroll)
            // The BCA, Gopay and ShopeePay loading flags all toggle the single shared
            // progressDialog.
            isLoadingBcaLive.observe(this@CheckoutActivity, ::onProcessingChanged)
            bcaError.observe(this@CheckoutActivity, ::showThrowableMessage)
            errorStockBca.observe(this@CheckoutActivity, ::onBcaStockError)
            errorCashbackBca.observe(this@CheckoutActivity, ::onBcaCashbackError)
            errorTimeFrameBca.observe(this@CheckoutActivity, ::onBcaTimeFrameError)
            errorTimeFrameQuotaBca.observe(this@CheckoutActivity, ::onBcaTimeFrameQuotaError)
            virtualAccountResponse.observe(this@CheckoutActivity, ::onVirtualAccountReady)
            isLoadingGopayLive.observe(this@CheckoutActivity, ::onPaymentProcessing)
            gopayError.observe(this@CheckoutActivity, ::showGopayError)
            errorStockGopay.observe(this@CheckoutActivity, ::onGopayStockError)
            errorCashbackGopay.observe(this@CheckoutActivity, ::onGopayCashbackError)
            errorTimeFrameGopay.observe(this@CheckoutActivity, ::onGopayTimeFrameError)
            errorTimeFrameQuotaGopay.observe(this@CheckoutActivity, ::onGopayTimeFrameQuotaError)
            gopayResponse.observe(this@CheckoutActivity, ::onPaymentUrlReady)
            // A BCA payment request is not paid here; it opens the verification screen, whose
            // outcome comes back under REQUEST_CODE_ORDER.
            bcaPaymentRequest.observe(this@CheckoutActivity, ::onVerificationRequested)
            isLoadingShopeePayLive.observe(this@CheckoutActivity, ::onVerificationLoading)
            shopeePayError.observe(this@CheckoutActivity, ::ignoreError)
            errorStockShopeePay.observe(this@CheckoutActivity, ::onShopeePayStockError)
            errorCashbackShopeePay.observe(this@CheckoutActivity, ::onShopeePayCashbackError)
            errorTimeFrameShopeePay.observe(this@CheckoutActivity, ::onShopeePayTimeFrameError)
            errorTimeFrameQuotaShopeePay.observe(this@CheckoutActivity, ::onShopeePayTimeFrameQuotaError)
            shopeePayResponse.observe(this@CheckoutActivity, ::onShopeePayReady)
            // A non-null timeframe list opens the timeframe sheet, so each new emission of this
            // LiveData pops the sheet again.
            timeframes.observe(this@CheckoutActivity, ::onTimeframesLoaded)
        }

        // The add-address button, change-address text and continue button share the onClick
        // dispatcher below, while the shipping and promo views report through their own listener
        // interfaces.
        binding.run {
            textViewChangeAddress.setOnClickListener(this@CheckoutActivity)
            buttonAddAddress.setOnClickListener(this@CheckoutActivity)
            choosePromoView.setOnClickListener(this@CheckoutActivity)
            buttonContinueProcess.setOnClickListener(this@CheckoutActivity)
            choosePaymentView.setListener(this@CheckoutActivity)
            chooseShippingView.setListener(object: ChooseShippingView.ShippingListener {
                override fun onChange() = onShippingClicked()
            })
            choosePromoView.run {
                setListener(object: ChoosePromoView.PromoListener {
                    override fun onPromoSelected() = openPromoList()
                    // Removing a promo passes null to selectVoucher; the selectedVoucher observer
                    // then hides all promo rows through onPromoChanged.
                    override fun onPromoRemoved() = viewModel.selectVoucher(null)
                })
            }
        }

        // The first data loads run only after every observer and click listener is in place.
        viewModel.run {
            refreshAddress()
            loadPayments()
            loadInitialData()
            refreshDepo()
        }
    }


    // listener timeframe sheet
    override fun onTimeFrameChanged(timeFrame: SelectableOption) {
        // Only records the choice; onApply, by contrast, also resubmits the payment.
        viewModel.selectTimeframe(timeFrame)
    }


    /**
     * Forwards the choice from the payment bottom sheet; a null payment is passed on unchanged.
     */
    override fun onPaymentPicked(payment: PaymentType?) {
        viewModel.selectPayment(payment)
    }




    /**
     * Matches the clicked view by identity against the binding's views; a view with no branch does
     * nothing.
     */
    override fun onClick(view: View?) {
        binding.run {
            when(view) {
                buttonAddAddress -> openAddressEditor()
                textViewChangeAddress -> openAddressList()
                choosePaymentView -> openPaymentChooser()
                buttonContinueProcess -> viewModel.submitPayment()
            }
        }
    }

    /**
     * Null emissions are skipped so that no empty sheet is shown.
     */
    private fun onTimeframesLoaded(timeframes: ArrayList<SelectableOption>?) {
        if (timeframes != null) {
            showTimeFrameDialog(timeframes)
        }
    }

    /**
     * Needs a currently selected address: without one the method returns silently and nothing
     * opens. A missing address list is sent as an empty list.
     */
    private fun openAddressList() {
        val addresses = viewModel.addresses.value ?: ArrayList()
        val currentPlace = viewModel.selectedAddress.value ?: return

        val intent = ListAddressActivity.createIntent(
            context = applicationContext,
            selectedAddress = currentPlace,
            address = addresses
        )
        // The chosen address returns in onActivityResult under REQUEST_CODE_LIST_ADDRESS.
        startActivityForResult(intent, REQUEST_CODE_LIST_ADDRESS)
    }

    private fun openAddressEditor() {
        // On RESULT_OK the address list is reloaded through refreshAddress, not read from the
        // returned intent.
        val intent = EditAddressActivity.createNewIntent(applicationContext)
        startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS)
    }

    /**
     * Only ever hides the add button; false leaves it as it is, and onSelectedAddressChanged is
     * what shows it again when no address is selected.
     */
    private fun onAddressAvailabilityChanged(hasAddress: Boolean) {
        if (hasAddress) {
            binding.buttonAddAddress.visibility = View.GONE
        }
    }

    /**
     * Renders the receiver block. Missing name and phone hide both and show a combined error. A
     * missing name alone hides the name with its own error. A missing phone alone hides the phone.
     * Otherwise the error is hidden. For example, an empty name with a filled phone shows "Nama
     * belum terisi" with the name row hidden.
     */
    private fun onSelectedAddressChanged(selectedAddress: Address2?) {
        if (selectedAddress != null) {
            val receiverName = selectedAddress.receiverName
            val receiverPhone = selectedAddress.receiverMobile

            if (receiverName.isNullOrEmpty() && receiverPhone.isNullOrEmpty()) {
                binding.textViewErrorReceiver.visibility = View.VISIBLE
                binding.textViewErrorReceiver.text = "Nama & No. Telepon belum terisi"
                binding.textViewReceiverName.visibility = View.GONE
                binding.textViewReceiverPhoneNumber.visibility = View.GONE
            } else if (receiverName.isNullOrEmpty()) {
                binding.textViewErrorReceiver.visibility = View.VISIBLE
                binding.textViewReceiverName.visibility = View.GONE
                binding.textViewErrorReceiver.text = "Nama  belum terisi"
            } else if (receiverPhone.isNullOrEmpty()) {
                binding.textViewErrorReceiver.visibility = View.VISIBLE
                binding.textViewReceiverPhoneNumber.visibility = View.GONE
                binding.textViewErrorReceiver.text = "No. Telepon belum terisi"
            } else {
                binding.textViewReceiverName.visibility = View.VISIBLE
                binding.textViewErrorReceiver.visibility = View.GONE
            }

            // Depot pickup uses the depot name in the receiver-name slot and hides the phone and
            // the change link, since the pickup point cannot be changed here.
            if (selectedAddress is DepoAddressItem) {
                binding.textViewDeliveryAddress.text = "Lokasi Pengambilan"
                binding.textViewChangeAddress.visibility = View.GONE

                binding.textViewReceiverName.text = selectedAddress.depoName
                binding.textViewReceiverPhoneNumber.visibility = View.GONE
            } else {
                binding.textViewDeliveryAddress.text = "Alamat Pengiriman"
                binding.textViewChangeAddress.visibility = View.VISIBLE

                binding.textViewReceiverName.text = selectedAddress.receiverName
                binding.textViewReceiverPhoneNumber.text = selectedAddress.receiverMobile
                binding.textViewReceiverPhoneNumber.visibility = View.VISIBLE
            }

            // These resets undo highlightReceiverError, restoring the normal frame background and
            // hiding the warning once any non-null address is shown.
            binding.textViewReceiverAddress.text = selectedAddress.address
            binding.textViewReceiverAddress.visibility = View.VISIBLE
            binding.buttonAddAddress.visibility = View.GONE
            binding.textViewWarning.visibility = View.GONE
            binding.frameLayoutAddress.background = this.resources.getDrawable(R.drawable.round_edit_text_normal)
        } else {
            // With no selected address, every receiver row is hidden and the add-address button is
            // shown instead.
            binding.textViewChangeAddress.visibility = View.GONE
            binding.textViewReceiverName.visibility = View.GONE
            binding.textViewReceiverPhoneNumber.visibility = View.GONE
            binding.textViewReceiverAddress.visibility = View.GONE
            binding.buttonAddAddress.visibility = View.VISIBLE
        }
    }

    /**
     * Needs the address, courier, shipping date and initial date to all be present; if any one is
     * null the chooser does not open. The action sheet's second action and a TIMEFRAME order
     * result also reach this method.
     */
    private fun openShippingChooser() {
        val currentPlace = viewModel.selectedAddress.value ?: return
        val courier = viewModel.shippingSummary.value?.shipping ?: return
        val shippingDate = viewModel.shippingSummary.value?.shippingDate ?: return
        val timeframe = viewModel.initialDate.value ?: return

        val intent = ChooseShippingActivity.newIntent(
            context = applicationContext,
            address = currentPlace,
            shipping = courier,
            shippingDate = shippingDate,
            initialDate = timeframe
        )

        startActivityForResult(intent, REQUEST_CODE_LIST_SHIPPING)
    }

    /**
     * Promo eligibility inputs are all optional: address, courier and payment ids are passed as
     * null when not yet chosen, together with the currently applied voucher.
     */
    private fun openPromoList() {
        val selectedVoucher = viewModel.selectedVoucher.value
        val selectedPlace = viewModel.selectedPlace.value
        val addressId = selectedPlace?.addressId
        val shippingSummary = viewModel.shippingSummary.value
        val courierId = shippingSummary?.shipping?.expeditionId
        val paymentType = viewModel.selectedPayment.value
        val paytypeId = paymentType?.paytypeId

        val intent = PromoEzeepasarActivity.createIntent(
            context = applicationContext,
            summary = selectedVoucher,
            addressId = addressId,
            expedisiId = courierId,
            paymentId = paytypeId
        )
        startActivityForResult(intent, REQUEST_CODE_LIST_PROMO)
    }

    /**
     * Scrolls to the top and turns the address frame red with a warning. These stay until
     * onSelectedAddressChanged receives a non-null address.
     */
    private fun highlightReceiverError() {
        binding.run {
            scrollView.scrollTo(0, 0)
            frameLayoutAddress.isFocusableInTouchMode = true
            frameLayoutAddress.background = resources.getDrawable(R.drawable.round_red_edit_text)
            textViewWarning.visibility = View.VISIBLE
        }
    }

    private fun showTimeFrameDialog(timeframes: ArrayList<SelectableOption>) {
        // The sheet reports back to this activity because the activity passes itself as the
        // listener.
        TimeFrameSheet(activity = this, timeFrames = timeframes)
            .setListener(this)
            .show(supportFragmentManager, "")
    }

    private fun applyTimeFrame(timeframe: SelectableOption?) {
        binding.chooseShippingView.setStore(timeframe)
    }
    private fun onLoadingChanged(isLoading: Boolean) {
        binding.chooseShippingView.setLoading(isLoading)
    }
    private fun onShippingClicked() = openShippingChooser()
    private fun onShippingChanged(shippingAndDate: ShippingAndDate?) {
        binding.chooseShippingView.setShippingAndDate(shippingAndDate)
    }

    /**
     * A zero price shows "Gratis" and any other price shows it in Rupiah. For a type-103 voucher,
     * the selected courier's own price is also shown struck through, e.g. 15000 crossed out above
     * a final 5000.
     */
    private fun onShippingPriceChanged(price: Long) {
        when (price) {
            0L -> binding.textViewShippingPrice.text = "Gratis"
            else -> binding.textViewShippingPrice.text = formatRupiah(price)
        }

        // Reads the voucher's current value rather than observing it, so the struck-through row
        // refreshes only when the shipping price emits again.
        val voucher = viewModel.selectedVoucher.value
        if (voucher != null && voucher.isPromoType103) {
            binding.textViewShippingPriceBeforeDiscount.visibility = View.VISIBLE
            // Assigning paintFlags replaces every existing flag with strike-through alone.
            binding.textViewShippingPriceBeforeDiscount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            val shipping = viewModel.selectedShipping.value
            val shippingPrice = shipping?.price ?: 0L

            binding.textViewShippingPriceBeforeDiscount.text = formatRupiah(shippingPrice)
        } else {
            binding.textViewShippingPriceBeforeDiscount.visibility = View.GONE
        }
    }

    /**
     * All three promo rows are hidden first, then at most one is shown. Type 102 shows the
     * discount amount, type 101 free shipping and type 103 flat shipping; any other type leaves
     * all three hidden.
     */
    private fun onPromoChanged(promo: PromoSummary?) {
        binding.choosePromoView.setPromo(promo)

        binding.run {
            layoutDiscount.visibility = View.GONE
            layoutFlatOngkir.visibility = View.GONE
            layoutFreeOngkir.visibility = View.GONE

            if (promo != null) {

                if (promo.isPromoType102) {
                    layoutDiscount.visibility = View.VISIBLE
                    textViewDiscountAmount.text = "- ${formatRupiah(promo.totalPromoAmount)}"
                    textViewDiscountPromo.text = "Kode Promosi ${promo.code}"
                } else if (promo.isPromoType101) {
                    layoutFreeOngkir.visibility = View.VISIBLE
                    textViewFreeOngkirPromo.text = "Kode Promosi ${promo.code}"
                } else if (promo.isPromoType103) {
                    layoutFlatOngkir.visibility = View.VISIBLE
                    textViewFlatOngkirPromo.text = "Kode Promosi ${promo.code}"
                }
            }
        }
    }
    /**
     * The cashback-used amount is written into the free-shipping row as a negative figure.
     */
    private fun onDiscountChanged(discountAmount: Long) {
        binding.textViewFreeOngkirAmount.text = "- ${formatRupiah(discountAmount)}"
    }

    /**
     * A null payment also sets the admin-fee text to null, which clears it.
     */
    private fun onPaymentSelected(payment: PaymentType?) {
        binding.choosePaymentView.setPayment(payment)
        binding.textViewAdminFee.text = payment?.run { formatRupiah(paytypeFee) }
    }
    private fun onPaymentError(error: ErrorMessage2) {
        binding.choosePaymentView.setError(error)
    }
    private fun onPaymentLoading(isLoading: Boolean) {
        binding.choosePaymentView.setLoading(isLoading)
    }


    private fun onOrderListChanged(orderList: ArrayList<CartItem>) {
        binding.orderListView.setOrderList(orderList)
    }
    private fun onItemCountChanged(itemCount: Long?) {
        // Html.fromHtml renders the item count in bold inside the label.
        binding.textViewTitleTotalGoods.text =
            Html.fromHtml("Total belanja (<b>$itemCount item</b>)")
    }

    private fun onTotalChanged(total: Long) {
        binding.textViewTotalGoodsPrice.text = formatRupiah(total)
    }
    /**
     * The same grand total is written to both payment-total views.
     */
    private fun onGrandTotalChanged(itemTotal: Long) {
        binding.textViewTotalPayment1.text = formatRupiah(itemTotal)
        binding.textViewTotalPayment2.text = formatRupiah(itemTotal)
    }

    /**
     * Every non-null detail shows the cashback sheet again and fills the compose banner; the icon
     * id is 1 for type 101 and 2 otherwise. Null hides the banner.
     */
    private fun onCashbackDetailChanged(message: CashbackDetail?) {
        if (message != null) {
            val cashbackText = message.cashbackText ?: ""
            val iconId = if (message.isType101) 1 else 2
            CashbackSheet(cashbackText, iconId).show(supportFragmentManager, "")
            binding.composeViewCashback.visibility = View.VISIBLE
            setComposeContent(message)
        } else {
            binding.composeViewCashback.visibility = View.GONE
        }
    }

    private fun onErrorHighlight(message: String?) {
        highlightReceiverError()
    }
    private fun showMessageWithScroll(message: String?) {
        // scroll ke atas
        binding.scrollView.smoothScrollTo(0, binding.cardViewLayoutPayMethod.top)
        // The "Tutup" action has an empty body; tapping it only dismisses the snackbar, as
        // Snackbar actions do.
        Snackbar.make(binding.root, message ?: "", Snackbar.LENGTH_SHORT).setAction("Tutup") {

        }.showStyled()
    }
    private fun showErrorMessage(message: String?) {
        Snackbar.make(binding.root,
                      message ?: "",
                      Snackbar.LENGTH_SHORT)
            .showStyled()
    }
    private fun showInfoMessage(message: String?) {
        Snackbar.make(binding.root,
                      message ?: "",
                      Snackbar.LENGTH_SHORT)
            .showStyled()
    }
    private fun showWarningMessage(message: String?) {
        Snackbar.make(binding.root,
                      message ?: "",
                      Snackbar.LENGTH_SHORT)
            .showStyled()
    }

    private fun onProcessingChanged(isProcessing: Boolean) {
        setProgressVisible(isProcessing)
    }
    private fun onPaymentProcessing(isLoading: Boolean) {
        setProgressVisible(isLoading)
    }

    /**
     * Quota errors for all three payment methods open the action sheet, whose callbacks can top
     * up, activate, retry with timeframe 0 or reopen shipping.
     */
    private fun onBcaTimeFrameQuotaError(error: ErrorMessage2) {
        showActionSheet()
    }
    private fun onGopayTimeFrameQuotaError(error: ErrorMessage2) {
        showActionSheet()
    }

    /**
     * Stock errors for all three methods send the user toward the cart through showCartDialog.
     */
    private fun onBcaStockError(error: ErrorMessage2) {
        showCartDialog()
    }
    private fun onGopayStockError(error: ErrorMessage2) {
        showCartDialog()
    }
    private fun onShopeePayStockError(error: ErrorMessage2) {
        showCartDialog()
    }

    /**
     * Cashback errors for all three methods clear the cashback detail and ask for confirmation
     * before resubmitting.
     */
    private fun onBcaCashbackError(error: ErrorMessage2) {
        showPaymentConfirm()
    }
    private fun onGopayCashbackError(error: ErrorMessage2) {
        showPaymentConfirm()
    }
    private fun onShopeePayCashbackError(error: ErrorMessage2) {
        showPaymentConfirm()
    }

    /**
     * Timeframe errors reload timeframes. The timeframes observer then opens the sheet, and
     * onApply resubmits the payment with the new choice.
     */
    private fun onBcaTimeFrameError(error: ErrorMessage2) {
        viewModel.loadTimeframes()
    }
    private fun onShopeePayTimeFrameError(error: ErrorMessage2) {
        viewModel.loadTimeframes()
    }
    private fun onGopayTimeFrameError(error: ErrorMessage2) {
        viewModel.loadTimeframes()
    }

    private fun onShopeePayTimeFrameQuotaError(error: ErrorMessage2) {
        showActionSheet()
    }

    // error message bottom screen
    private fun showThrowableMessage(error: ErrorMessage2) {
        // Shows the error object's toString, not its message field.
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT)
            .showStyled()
    }
    /**
     * Unlike the other snackbars, this one attaches to android.R.id.content, shows message2 (or
     * "error" when absent) and stays for the long duration.
     */
    private fun showErrorSnackbar(error: ErrorMessage2) {
        val contentView: View = findViewById(android.R.id.content)
        val snackBar = Snackbar.make(contentView, error.message2 ?: "error", Snackbar.LENGTH_LONG)
        snackBar.applyErrorStyle().show()
    }
    private fun showGopayError(error: ErrorMessage2?) {
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT)
            .showStyled()
    }

    /**
     * Retries the payment-method load after a failure.
     */
    override fun onRetry() {
        viewModel.loadPayments()
    }

    override fun onPaymentClick() {
        openPaymentChooser()
    }

    private fun showCartDialog() {
        // Confirming opens CartActivity without finishing checkout, so this screen stays on the
        // back stack.
        CartActionDialog().setListener(object: CartActionDialog.Listener {
            override fun onConfirm() {
                startActivity(Intent(this@CheckoutActivity, CartActivity::class.java))
            }
        }).show(supportFragmentManager, "")
    }

    private fun ignoreList(list: ArrayList<PaymentType>?) {}
    private fun ignoreShipping(shipping: ShippingSchedule?) {}
    private fun ignoreMessage(message: String?) {}
    private fun ignoreError(error: ErrorMessage2) {}
    private fun ignoreThrowable(error: ErrorMessage2?) {}
    private fun ignoreWarning(error: ErrorMessage2) {}


    private fun showActionSheet() {
        ActionSheet(this).setListener(this).show(supportFragmentManager, "")
    }


    override fun onTopUp() {
        val intent = Intent(EzeelinkApplication.getInstance(), TopUpBraneliaActivity::class.java)
        startActivity(intent)
    }

    override fun onFirstAction() {
        // Resets the timeframe value to 0 before resubmitting the payment.
        viewModel.setTimeframeValue(0)
        viewModel.submitPayment()
    }

    override fun onSecondAction() {
        openShippingChooser()
    }

    override fun onCancel() {
        // Cancelling re-runs the cashback check rather than submitting.
        viewModel.checkCashback()
    }


    override fun onActivate() {
        // Opens account activation; nothing is resubmitted when the user returns.
        val intent = Intent(this, ActivationBraneliaActivity::class.java)
        startActivity(intent)
    }

    override fun onConfirm() {
        // Resubmits the payment unchanged after the user confirms.
        viewModel.submitPayment()
    }

    override fun onApply(timeframe: SelectableOption) {
        viewModel.selectTimeframe(timeframe)
        viewModel.submitPayment()
    }

    private fun openPaymentChooser() {
        // Needs a known grand total; without one the payment sheet does not open.
        val currentPrice = viewModel.grandTotal.value ?: return
        val currentPayment = viewModel.selectedPayment.value
        val sheet = ChoosePaymentBottomSheet(currentPrice, currentPayment)
        sheet.setListener(this)
        sheet.show(supportFragmentManager, "")
    }

    private fun showPaymentConfirm() {
        // The cashback detail is cleared before the confirm dialog is shown.
        viewModel.clearCashbackDetail()
        val sheet = ConfirmDialog()
        sheet.setListener(this)
        sheet.show(supportFragmentManager, "")
    }

    private fun onVerificationRequested(paymentRequest: BraneliaPaymentRequest) {
        // Without a grand total the verification screen is not opened and the request is dropped.
        val price = viewModel.grandTotal.value ?: return
        val intent = PaymentVerificationActivity.createIntent(
            context = applicationContext,
            total = price,
            req = paymentRequest
        )

        startActivityForResult(intent, REQUEST_CODE_ORDER)
    }

    private fun onVerificationLoading(isLoading: Boolean) {
        setProgressVisible(isLoading)
    }

    /**
     * Shared by all three payment flows, so one flow's false dismisses the dialog even while
     * another flow is still loading.
     */
    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
    private fun onPaymentUrlReady(response: PaymentRedirect) {
        // A null redirect URL becomes an empty string, which is still parsed and launched as an
        // ACTION_VIEW intent. The activity then finishes.
        val redirectUrl = response.redirectUrl ?: ""
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)))
        finish()
    }
    private fun onShopeePayReady(response: ShopeePayRedirect) {
        val requestNo = response.requestId
        // The countdown screen is started first with the request id converted to Int (null if the
        // id is null), and the ShopeePay redirect is started after it.
        startActivity(ShopeePayCountDownActivity.createIntent(this, requestNo?.toInt()))

        // app link when the Shopee app is installed, web link otherwise
        val intent = try {
            // getPackageInfo throws when the package is absent, and the catch branch then falls
            // back to the HTTP redirect URL.
            applicationContext.packageManager.getPackageInfo("com.com.shopee.id", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse(response.redirectUrlApp))
        } catch (e: Exception) {
            Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    response.redirectUrlHttp
                )
            )
        }
        startActivity(intent)

        finish()
    }
    private fun onVirtualAccountReady(response: VirtualAccountPayment) {
        startActivity(
            VirtualAccountBankActivity.createIntent(
                context = applicationContext,
                vaBCA = response
            )
        )
        // Finishes so that returning from the virtual-account screen does not land back on
        // checkout.
        finish()
    }

    // build composable cashback screen
    private fun setComposeContent(detail: CashbackDetail) {
        // Tapping the banner opens the snack sheet only when snackList is non-null; a missing
        // description is shown as an empty string.
        binding.composeViewCashback.setContent {
            CashbackBanner(detail.cashbackText ?: "") {
                detail.snackList?.let {
                    SnackSheet(it, detail.description ?: "").show(supportFragmentManager, "")
                }
            }
        }
    }


    //    hasil activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT_ADDRESS -> viewModel.refreshAddress()
                REQUEST_CODE_LIST_ADDRESS -> {
                    val selectedAddress = data?.getSerializableExtra("ListAddressActivity.SET.ADDRESS")
                    // The safe cast turns a missing or mismatched extra into null, which is passed
                    // to selectAddress as is.
                    viewModel.selectAddress(selectedAddress as? Address2)
                }
                REQUEST_CODE_LIST_PROMO -> {
                    val selectedVoucher = data?.getSerializableExtra("SUCCESS.USE.PROMO")

                    viewModel.selectVoucher(selectedVoucher as? PromoSummary)
                }
                REQUEST_CODE_LIST_SHIPPING -> {
                    if (data != null) {
                        // The shipping and date casts are non-null, so a returned intent missing
                        // either extra throws; only the timeframe may be absent.
                        val shipping = data.getSerializableExtra("choosed.shipping") as Courier
                        val date = data.getSerializableExtra("choosed.date") as Date
                        val timeframe = data.getSerializableExtra("choosed.timeframe") as SelectableOption?

                        viewModel.selectShipping(shipping)
                        viewModel.setShippingDate(date)
                        viewModel.selectTimeframe(timeframe)
                    }
                }

                REQUEST_CODE_ORDER -> {
                    val vaMessage = data?.getStringExtra(ORDER_VERIFY_MESSAGE)
                    // String?.equals handles a null message, so an absent extra matches none of
                    // the branches and nothing happens.
                    if (vaMessage.equals(CASHBACK_UPDATE_MESSAGE)) {
                        viewModel.checkCashback()
                    } else if (vaMessage.equals(TIMEFRAME_UPDATE_MESSAGE)) {
                        openShippingChooser()
                    } else if (vaMessage.equals(ORDER_VERIFY_SUCCESS_MESSAGE)) {
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The request codes have distinct values because onActivityResult routes each result by
         * code alone. The message constants are the values read under ORDER_VERIFY_MESSAGE.
         */
        const val INTENT_PARAM_CART_ITEMS = "CheckoutActivity.ProductCarts"
        const val REQUEST_CODE_LIST_PROMO = 1537
        const val REQUEST_CODE_LIST_ADDRESS = 1356
        const val REQUEST_CODE_EDIT_ADDRESS = 1308
        const val REQUEST_CODE_LIST_SHIPPING = 1540
        const val REQUEST_CODE_ORDER = 1357
        const val ORDER_VERIFY_MESSAGE = "ACTION"
        const val CASHBACK_UPDATE_MESSAGE = "CASHBACK"
        const val TIMEFRAME_UPDATE_MESSAGE = "TIMEFRAME"
        const val ORDER_VERIFY_SUCCESS_MESSAGE = "SUCCESS"

        fun createIntent(context: Context, productCarts: ArrayList<CartItem>): Intent {
            val intent = Intent(context, CheckoutActivity::class.java)
            // ArrayList is Serializable, which lets the viewModel delegate read the same list back
            // with getSerializableExtra under the same key.
            intent.putExtra(INTENT_PARAM_CART_ITEMS, productCarts)

            return intent
        }
    }
}

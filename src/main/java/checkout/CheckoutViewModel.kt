/*
 * Holds the checkout screen's state and carries it from the cart's items to a payment call. The
 * cart items are fixed at construction, so the item count and goods total are worked out once.
 * Choosing an address, loading the first delivery day and asking for timeframes all lead to
 * loadShipping. loadShipping picks a courier and then calls updateTotals, which also runs after
 * each address, courier, payment or voucher change. submitPayment reads the chosen values plus the
 * private shippingDate and timeframeId. It sends the wallet request to the PIN screen or passes
 * the other payment types to pay, which sorts refusals by error code.
 */
package checkout

import address.GetShippingRequest
import address.ListDepoRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.detail.CashBackUseCase
import app.cart2.CartItem
import app.cashback.CheckCashBackRequest
import app.data.ShippingScheduleSource
import app.data.AddressListSource
import app.data.ShippingFeeSource
import app.data.DepotListSource
import app.model.cashback.CashbackDetail
import app.model2.Address2
import app.model2.DepoAddressItem
import app.model2.SelectableOption
import app.model2.ShippingAndDate
import app.model2.ShippingSchedule
import app.network.GopayPaymentService
import app.network.BcaPaymentService
import app.network.PaymentMethodsFetcher
import app.network.ShopeePayPaymentService
import app.network2.ErrorMessage2
import app.network3.Resource
import app.payment.model.ShopeePayRedirect
import app.payment.model.PaymentRedirect
import app.payment.model.PaymentType
import app.payment.model.VirtualAccountPayment
import app.payment2.BraneliaPaymentRequest
import app.payment2.GopayRequest
import app.payment2.PaymentBCARequest
import app.payment2.ShopeePayRequest
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import model2.Courier
import model2.PromoSummary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The checkout screen's state: the products being bought (handed in from the cart), the delivery
 * address (or pickup depot), the delivery day, courier and time frame, the promo, the payment type
 * and the totals; submitPayment validates them and pays the way the payment type says.
 *
 * Payment types by id: 100 the wallet (its PIN screen pays, bcaPaymentRequest), 101 BCA virtual
 * account, 103 Gopay, 104 ShopeePay. A payment refused with code 1004 is a stock problem, 1005 a
 * cashback to confirm, 1006 a time frame no longer offered and 1007 a full time frame.
 */
class CheckoutViewModel(
    carts: ArrayList<CartItem>,
    private val listDepoUseCase: DepotListSource,
    private val getAddressListUseCase: AddressListSource,
    private val getShippingFeeUseCase: ShippingFeeSource,
    private val getShippingUseCase: ShippingScheduleSource,
    private val paymentMethodsSource: PaymentMethodsFetcher,
    private val bcaPaymentSource: BcaPaymentService,
    private val gopaySource: GopayPaymentService,
    private val shopeePaySource: ShopeePayPaymentService,
    private val cashBackUseCase: CashBackUseCase
) : ViewModel() {

    /**
     * Holds every Rx subscription so onCleared can drop them all. The LiveData observers that
     * observeOnce adds are not held here.
     */
    private val disposables = CompositeDisposable()

    /**
     * Never written again, so later changes to the cart do not reach this screen.
     */
    val productCarts: LiveData<ArrayList<CartItem>> = MutableLiveData(carts)

    /** How many pieces are bought in all. */
    val itemCount: LiveData<Long?> = MutableLiveData(carts.sumOf { it.quantity.toLong() })

    /** The goods' total, promo prices counted. */
    val totalPrice: LiveData<Long> = MutableLiveData(carts.sumOf { it.subtotal })

    // ---- address ----------------------------------------------------------------------------------

    private val _addresses = MutableLiveData<ArrayList<Address2>>()
    val addresses: LiveData<ArrayList<Address2>> = _addresses
    private val _selectedAddress = MutableLiveData<Address2?>()
    val selectedAddress: LiveData<Address2?> = _selectedAddress
    /**
     * The same LiveData object as selectedAddress, so both always show the same address.
     */
    val selectedPlace: LiveData<Address2?> = _selectedAddress
    private val _hasAddress = MutableLiveData<Boolean>()
    val hasAddress: LiveData<Boolean> = _hasAddress
    val addressError = SingleLiveEvent<ErrorMessage2>()
    private val depots = MutableLiveData<ArrayList<DepoAddressItem>>()

    // ---- shipping ---------------------------------------------------------------------------------

    private val _initialDate = MutableLiveData<ShippingSchedule?>()
    val initialDate: LiveData<ShippingSchedule?> = _initialDate
    private val _shippingSummary = MutableLiveData<ShippingAndDate?>()
    val shippingSummary: LiveData<ShippingAndDate?> = _shippingSummary
    private val _selectedShipping = MutableLiveData<Courier?>()
    val selectedShipping: LiveData<Courier?> = _selectedShipping
    val isLoadingShippingLive = MutableLiveData<Boolean>()
    val shippingError = SingleLiveEvent<ErrorMessage2?>()
    val isLoadingTimeframeLive = MutableLiveData<Boolean>()
    val timeframeError = SingleLiveEvent<ErrorMessage2>()
    private val _selectedDepoTimeframe = MutableLiveData<SelectableOption?>()
    val selectedDepoTimeframe: LiveData<SelectableOption?> = _selectedDepoTimeframe
    val timeframes = SingleLiveEvent<ArrayList<SelectableOption>?>()
    /**
     * A plain field rather than LiveData, so nothing observes it. loadInitialData fills it only
     * while it is null, and setShippingDate overwrites it. loadShipping, selectShipping and
     * submitPayment read it.
     */
    private var shippingDate: Date? = null
    /**
     * Null means the order is sent without a time frame. This is passed unchanged to every payment
     * request.
     */
    private var timeframeId: Int? = null

    // ---- payment, promo, cashback, totals ------------------------------------------------------------

    val isLoadingPaymentsLive = MutableLiveData<Boolean>()
    private val _payments = MutableLiveData<ArrayList<PaymentType>?>()
    val payments: LiveData<ArrayList<PaymentType>?> = _payments
    val paymentsError = SingleLiveEvent<ErrorMessage2>()
    private val _selectedPayment = MutableLiveData<PaymentType?>()
    val selectedPayment: LiveData<PaymentType?> = _selectedPayment

    private val _selectedVoucher = MutableLiveData<PromoSummary?>()
    val selectedVoucher: LiveData<PromoSummary?> = _selectedVoucher
    /** The shipping the promo takes off (free or flat shipping). */
    val cashbackUsedLive = MutableLiveData<Long>(0L)
    val shippingPrice = MutableLiveData<Long>(0L)
    /**
     * Starts equal to the goods total and differs only once updateTotals has run.
     */
    val grandTotal = MutableLiveData<Long>(carts.sumOf { it.subtotal })

    private val _cashbackDetail = MutableLiveData<CashbackDetail?>()
    val cashbackDetail: LiveData<CashbackDetail?> = _cashbackDetail
    val cashbackErrorMessage = SingleLiveEvent<String?>()

    // ---- what submitPayment reports ---------------------------------------------------------------

    val addressMessage = SingleLiveEvent<String?>()
    val dateMessage = SingleLiveEvent<String?>()
    val courierMessage = SingleLiveEvent<String?>()
    val nameMessage = SingleLiveEvent<String?>()
    val paymentMessage = SingleLiveEvent<String?>()

    val isLoadingBcaLive = MutableLiveData<Boolean>()
    val bcaError = SingleLiveEvent<ErrorMessage2>()
    val errorStockBca = SingleLiveEvent<ErrorMessage2>()
    val errorCashbackBca = SingleLiveEvent<ErrorMessage2>()
    val errorTimeFrameBca = SingleLiveEvent<ErrorMessage2>()
    val errorTimeFrameQuotaBca = SingleLiveEvent<ErrorMessage2>()
    val virtualAccountResponse = SingleLiveEvent<VirtualAccountPayment>()

    val isLoadingGopayLive = MutableLiveData<Boolean>()
    val gopayError = SingleLiveEvent<ErrorMessage2?>()
    val errorStockGopay = SingleLiveEvent<ErrorMessage2>()
    val errorCashbackGopay = SingleLiveEvent<ErrorMessage2>()
    val errorTimeFrameGopay = SingleLiveEvent<ErrorMessage2>()
    val errorTimeFrameQuotaGopay = SingleLiveEvent<ErrorMessage2>()
    val gopayResponse = SingleLiveEvent<PaymentRedirect>()

    /** The wallet payment, handed to the PIN screen, which pays it. */
    val bcaPaymentRequest = SingleLiveEvent<BraneliaPaymentRequest>()

    val isLoadingShopeePayLive = MutableLiveData<Boolean>()
    val shopeePayError = SingleLiveEvent<ErrorMessage2>()
    val errorStockShopeePay = SingleLiveEvent<ErrorMessage2>()
    val errorCashbackShopeePay = SingleLiveEvent<ErrorMessage2>()
    val errorTimeFrameShopeePay = SingleLiveEvent<ErrorMessage2>()
    val errorTimeFrameQuotaShopeePay = SingleLiveEvent<ErrorMessage2>()
    val shopeePayResponse = SingleLiveEvent<ShopeePayRedirect>()

    /**
     * Loads the user's addresses; the one chosen before stays chosen, else the default one (or the
     * first). The shipping is then loaded for it.
     */
    fun refreshAddress() {
        // observeOnce keeps listening through loading emissions and stops after the first success
        // or error.
        observeOnce(getAddressListUseCase.getAddressList()) { resource ->
            if (resource.isSuccess) {
                val list = resource.data ?: ArrayList()
                _addresses.value = list
                // An empty list sets this to false. The selectAddress(null) that follows does not
                // set it back to true, so it stays false.
                _hasAddress.value = list.isNotEmpty()
                val current = _selectedAddress.value
                // The address chosen before is kept if its id is still in the list. Otherwise the
                // default address is taken, then the first one, and null for an empty list.
                selectAddress(list.firstOrNull { it.addressId == current?.addressId }
                        ?: list.firstOrNull { it.addressIsDefault }
                        ?: list.firstOrNull())
            } else if (resource.isError) {
                resource.errorMessage?.let { addressError.value = it }
            }
        }
    }

    /** Loads the pickup depots. */
    fun refreshDepo() {
        observeOnce(listDepoUseCase.listDepots(ListDepoRequest())) { resource ->
            if (resource.isSuccess) {
                depots.value = resource.data
            }
        }
    }

    /** Loads the first delivery day the shop offers and the couriers for it. */
    fun loadInitialData() {
        isLoadingShippingLive.value = true
        // The first flag is set with value, so this must be called on the main thread. Results are
        // posted because postValue can be called from whichever thread the observable emits on.
        disposables.add(getShippingUseCase.getShippingSchedule().subscribe({ resource ->
            isLoadingShippingLive.postValue(resource.isLoading)
            if (resource.isSuccess) {
                _initialDate.postValue(resource.data)
                if (shippingDate == null && resource.data != null) {
                    // dateKirim is taken as seconds since the epoch and multiplied by 1000 because
                    // Date takes milliseconds. For example, 1_700_000_000 becomes
                    // 1_700_000_000_000 ms. A date already chosen by the user is kept.
                    shippingDate = Date(resource.data.dateKirim * 1000)
                }
                // Does nothing until an address has been selected. selectAddress then triggers the
                // same load.
                loadShipping(false)
            } else if (resource.isError) {
                shippingError.postValue(resource.errorMessage)
            }
        }, { isLoadingShippingLive.postValue(false) }))
    }

    fun loadPayments() {
        isLoadingPaymentsLive.value = true
        disposables.add(paymentMethodsSource.fetchPaymentMethods().subscribe({ resource ->
            isLoadingPaymentsLive.postValue(resource.isLoading)
            if (resource.isSuccess) {
                _payments.postValue(resource.data)
            } else if (resource.isError) {
                resource.errorMessage?.let { paymentsError.postValue(it) }
            }
        }, { isLoadingPaymentsLive.postValue(false) }))
    }

    /**
     * Asks the couriers again for the chosen day and address, and offers the chosen courier's
     * time frames.
     */
    fun loadTimeframes() {
        // Passing true switches the loading flag and the error target to the timeframe ones and
        // also posts the chosen courier's timeframes.
        loadShipping(true)
    }

    fun selectAddress(address: Address2?) {
        _selectedAddress.value = address
        if (address != null) {
            _hasAddress.value = true
            // Selecting null leaves the courier and shipping as they were; only the totals are
            // recomputed.
            loadShipping(false)
        }
        updateTotals()
    }

    fun selectShipping(courier: Courier) {
        _selectedShipping.value = courier
        val date = shippingDate
        // A summary needs both a courier and a date, otherwise it is cleared to null.
        _shippingSummary.value = if (date == null) null else ShippingAndDate(courier, date)
        updateTotals()
    }

    fun setShippingDate(date: Date) {
        shippingDate = date
        val courier = _selectedShipping.value
        // The couriers are not asked again and the totals are not recomputed here; loadTimeframes
        // reloads them for the new date.
        _shippingSummary.value = if (courier == null) null else ShippingAndDate(courier, date)
    }

    fun selectTimeframe(timeframe: SelectableOption?) {
        _selectedDepoTimeframe.value = timeframe
        timeframeId = timeframe?.id
    }

    /** Sets the time frame by id; 0 sends the order without one. */
    fun setTimeframeValue(id: Int) {
        // A nonzero id is stored without changing selectedDepoTimeframe, so the option shown and
        // the id sent can differ until selectTimeframe is called.
        timeframeId = if (id == 0) null else id
        if (id == 0) {
            _selectedDepoTimeframe.value = null
        }
    }

    /** Picks the payment and asks what cashback it earns. */
    fun selectPayment(payment: PaymentType?) {
        _selectedPayment.value = payment
        updateTotals()
        if (payment != null) {
            // The request is built from whatever address, payment and courier are chosen at this
            // moment, any of which may still be null.
            checkCashback()
        }
    }

    fun selectVoucher(voucher: PromoSummary?) {
        _selectedVoucher.value = voucher
        updateTotals()
    }

    /** Asks what cashback the chosen address, courier and payment earn. */
    fun checkCashback() {
        // An error from the resource and a thrown error both reach cashbackErrorMessage. A thrown
        // error passes its message, which may be null.
        disposables.add(cashBackUseCase.checkCashBack(cashbackRequest()).subscribe({ resource ->
            if (resource.isSuccess) {
                _cashbackDetail.postValue(resource.data)
            } else if (resource.isError) {
                cashbackErrorMessage.postValue(resource.errorMessage?.message)
            }
        }, { cashbackErrorMessage.postValue(it.message) }))
    }

    fun clearCashbackDetail() {
        // Once cleared, hasCashback returns false, so the next payment is sent without cashback.
        _cashbackDetail.value = null
    }

    /**
     * Checks that an address with a receiver, a day, a courier and a payment are chosen (each
     * missing one is reported on its own message, the first only), then pays with the chosen type.
     */
    fun submitPayment() {
        val address = _selectedAddress.value
        val date = shippingDate
        val courier = _selectedShipping.value
        val payment = _selectedPayment.value
        // The first failing check wins, so with both the date and the courier missing only
        // dateMessage fires. Depot addresses skip the receiver-name check.
        when {
            address == null -> { addressMessage.value = "Alamat pengiriman belum diisi"; return }
            address !is DepoAddressItem && address.receiverName.isNullOrEmpty() -> { nameMessage.value = "Nama penerima belum diisi"; return }
            date == null -> { dateMessage.value = "Tanggal pengiriman belum dipilih"; return }
            courier == null -> { courierMessage.value = "Ekspedisi belum dipilih"; return }
            payment == null -> { paymentMessage.value = "Metode pembayaran belum dipilih"; return }
        }
        // The checks above return on each null, so these non-null assertions hold here.
        val addressId = address!!.addressId
        // Locale.US keeps the year-month-day text in ASCII digits. The day is taken in the
        // device's default time zone.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date!!)
        val promoCode = _selectedVoucher.value?.code
        val courierId = courier!!.expeditionId
        val cashback = hasCashback()
        // Id 100 only publishes the request for the PIN screen and makes no call here. Every id
        // other than 100, 101 and 103 falls to the ShopeePay branch.
        when (payment!!.paytypeId) {
            100 -> bcaPaymentRequest.value = BraneliaPaymentRequest(addressId, day, payment.paytypeId, promoCode,
                    courierId, "", cashback, timeframeId)
            101 -> pay(bcaPaymentSource.payWithBca(PaymentBCARequest(addressId, day, payment.paytypeId, promoCode,
                    courierId, cashback, timeframeId)), isLoadingBcaLive, { bcaError.postValue(it) }, errorStockBca,
                    errorCashbackBca, errorTimeFrameBca, errorTimeFrameQuotaBca) { virtualAccountResponse.postValue(it) }
            103 -> pay(gopaySource.payWithGopay(GopayRequest(addressId, day, payment.paytypeId, promoCode,
                    courierId, cashback, timeframeId)), isLoadingGopayLive, { gopayError.postValue(it) }, errorStockGopay,
                    errorCashbackGopay, errorTimeFrameGopay, errorTimeFrameQuotaGopay) { gopayResponse.postValue(it) }
            else -> pay(shopeePaySource.payWithShopeePay(ShopeePayRequest(addressId, day, payment.paytypeId, promoCode,
                    courierId, cashback, timeframeId)), isLoadingShopeePayLive, { shopeePayError.postValue(it) },
                    errorStockShopeePay, errorCashbackShopeePay, errorTimeFrameShopeePay, errorTimeFrameQuotaShopeePay) {
                shopeePayResponse.postValue(it)
            }
        }
    }

    private fun <T> pay(
        call: io.reactivex.Observable<Resource<T>>,
        loading: MutableLiveData<Boolean>,
        error: (ErrorMessage2) -> Unit,
        stockError: SingleLiveEvent<ErrorMessage2>,
        cashbackError: SingleLiveEvent<ErrorMessage2>,
        timeframeError: SingleLiveEvent<ErrorMessage2>,
        timeframeQuotaError: SingleLiveEvent<ErrorMessage2>,
        success: (T) -> Unit
    ) {
        // Set synchronously so the button state changes at once; later updates are posted from the
        // subscription.
        loading.value = true
        disposables.add(call.subscribe({ resource ->
            if (!resource.isLoading) {
                loading.postValue(false)
            }
            val message = resource.errorMessage
            // A success without data only clears loading and publishes nothing.
            if (resource.isSuccess && resource.data != null) {
                success(resource.data)
            } else if (resource.isError && message != null) {
                // Codes 1004 to 1007 each go to their own event. Any other code, for example 1001,
                // goes to the generic error callback.
                when (message.code) {
                    "1004" -> stockError.postValue(message)
                    "1005" -> cashbackError.postValue(message)
                    "1006" -> timeframeError.postValue(message)
                    "1007" -> timeframeQuotaError.postValue(message)
                    else -> error(message)
                }
            }
        }, {
            // A thrown error on any payment type ends up on the shared paymentMessage, not on that
            // type's own error event.
            loading.postValue(false)
            paymentMessage.postValue(it.message)
        }))
    }

    private fun loadShipping(offerTimeframes: Boolean) {
        // Without an address or a date this returns before touching any loading flag, so nothing
        // is requested or shown.
        val address = _selectedAddress.value ?: return
        val date = shippingDate ?: return
        val loading = if (offerTimeframes) isLoadingTimeframeLive else isLoadingShippingLive
        loading.value = true
        val request = GetShippingRequest(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date), address.addressId)
        disposables.add(getShippingFeeUseCase.getShippingFees(request).subscribe({ resource ->
            loading.postValue(resource.isLoading)
            if (resource.isSuccess) {
                val couriers = resource.data ?: ArrayList()
                // Keeps the courier already chosen if this reply still offers its expedition id,
                // else takes the first one. An empty reply gives null, a null summary and zero
                // shipping.
                val chosen = couriers.firstOrNull { it.expeditionId == _selectedShipping.value?.expeditionId }
                        ?: couriers.firstOrNull()
                _selectedShipping.postValue(chosen)
                _shippingSummary.postValue(if (chosen == null) null else ShippingAndDate(chosen, date))
                // The courier is passed in because the postValue above may not have landed yet, so
                // _selectedShipping.value could still hold the old courier.
                updateTotals(chosen)
                if (offerTimeframes) {
                    timeframes.postValue(chosen?.timeframes)
                }
            } else if (resource.isError) {
                // Errors go to timeframeError when timeframes were asked for, and to shippingError
                // otherwise.
                if (offerTimeframes) {
                    resource.errorMessage?.let { timeframeError.postValue(it) }
                } else {
                    shippingError.postValue(resource.errorMessage)
                }
            }
        }, { loading.postValue(false) }))
    }

    /**
     * Shipping is the courier's price, less all of it for a free-shipping promo (101); the grand
     * total is goods + shipping + the payment fee - the promo's discount on the goods (102).
     */
    private fun updateTotals(courier: Courier? = _selectedShipping.value) {
        val voucher = _selectedVoucher.value
        val courierPrice = courier?.price ?: 0L
        // With a courier price of 15000 and a type-101 promo, shippingOff is 15000 and shipping
        // becomes 0. A promo of any other type takes nothing off shipping.
        val shippingOff = if (voucher != null && voucher.isPromoType101) courierPrice else 0L
        // For example, goods of 100000, a courier price of 15000, a payment fee of 2500 and a
        // type-102 promo of 20000 give a grand total of 100000 + 15000 + 2500 - 20000 = 97500.
        val goodsOff = if (voucher != null && voucher.isPromoType102) voucher.totalPromoAmount else 0L
        val shipping = courierPrice - shippingOff
        // Holds the shipping discount, 0 when the promo is not type 101.
        cashbackUsedLive.postValue(shippingOff)
        shippingPrice.postValue(shipping)
        // totalPrice is fixed at construction, so the goods part never changes.
        val goods = totalPrice.value ?: 0L
        grandTotal.postValue(goods + shipping + (_selectedPayment.value?.paytypeFee ?: 0L) - goodsOff)
    }

    /**
     * True only when the last cashback reply had a non-null, non-empty cashbackValue.
     */
    private fun hasCashback(): Boolean = !(_cashbackDetail.value?.cashbackValue.isNullOrEmpty())

    /**
     * Any part not yet chosen is sent as null.
     */
    private fun cashbackRequest() = CheckCashBackRequest(
            _selectedAddress.value?.addressId,
            _selectedPayment.value?.paytypeId,
            _selectedShipping.value?.expeditionId)

    /**
     * observeForever is not tied to a lifecycle. The observer removes itself after the first
     * success or error, so loading emissions keep it attached.
     */
    private fun <T> observeOnce(source: LiveData<Resource<T>>, onResult: (Resource<T>) -> Unit) {
        source.observeForever(object : androidx.lifecycle.Observer<Resource<T>> {
            override fun onChanged(value: Resource<T>) {
                onResult(value)
                if (value.isSuccess || value.isError) {
                    source.removeObserver(this)
                }
            }
        })
    }

    /**
     * Drops the Rx subscriptions. Observers from observeOnce are removed only by their own success
     * or error.
     */
    override fun onCleared() {
        disposables.clear()
    }
}

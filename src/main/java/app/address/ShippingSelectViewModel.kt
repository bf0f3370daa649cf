/*
 * Backs a screen where the user picks a shipping date, a courier and a delivery timeframe for one
 * address, then publishes them as an Intent. The date follows startDate or endDate depending on
 * dateValid, and any date change clears the courier through MediatorLiveData sources.
 * loadShippings queries the repository for the current date and address, and switchMap splits each
 * Resource into loading, error and list streams. After each load, the courier matching the
 * remembered expedition id is reselected. submitSelection checks the date, then the courier,
 * before emitting the result event.
 */
package app.address

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations.switchMap
import androidx.lifecycle.ViewModel
import address.GetShippingRequest
import app.model2.Address2
import app.model2.SelectableOption
import app.model2.ShippingSchedule
import app.network2.ErrorMessage
import app.network3.Resource
import app.repository.ShippingRepository
import app.util.isSameDay
import app.util.toDate
import app.util.formatWithPattern
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import model2.Courier as Shipping
import java.util.Date

class ShippingSelectViewModel(
        private val selectedAddress: Address2,
        latestShipping: Shipping,
        selectedDate: Date,
        val initialDate: ShippingSchedule,
        private val shippingRepository: ShippingRepository
) : ViewModel() {


    private val _startDate = MutableLiveData<Date>().apply { value = initialDate.dateKirim.toDate() }
    val startDate: LiveData<Date> = _startDate

    private val _endDate = MutableLiveData<Date>().apply { value = initialDate.dateKirimCustom.toDate() }
    val endDate: LiveData<Date> = _endDate

    /**
     * True when the date passed in falls on the same day as dateKirim; dateKirim is multiplied by
     * 1000 because Date takes milliseconds.
     */
    private val _dateValid = MutableLiveData<Boolean>().apply {
        value = selectedDate.isSameDay(Date(initialDate.dateKirim * 1000))
    }
    val dateValid: LiveData<Boolean> = _dateValid

    private val _selectedDate = MediatorLiveData<Date>().apply { value = selectedDate }
    val selectedDate: LiveData<Date> = _selectedDate

    private val _selectedShipping = MediatorLiveData<Shipping>()
    val selectedShipping: LiveData<Shipping> = _selectedShipping

    /**
     * Expedition id of the last chosen courier; onShippingsLoaded uses it to reselect that courier
     * after each reload, even after a date change has cleared selectedShipping.
     */
    private var expedisiId: Int = latestShipping.expeditionId

    private val _resourceShipping = MutableLiveData<Resource<ArrayList<Shipping>>>()

    private val disposables = CompositeDisposable()

    /**
     * Each Resource maps to a fresh LiveData, and the error and list sources get a value only in
     * their matching state, so errorMessage and shippingList keep their previous value while a
     * load is running.
     */
    val loading: LiveData<Boolean> = switchMap(_resourceShipping) { it.toLoading() }
    val errorMessage: LiveData<ErrorMessage> = switchMap(_resourceShipping) { it.toError() }
    val shippingList: LiveData<ArrayList<Shipping>> = switchMap(_resourceShipping) {
        it.toShippingList()
    }

    private val _dateError = SingleLiveEvent<String>()
    val dateError: LiveData<String> = _dateError

    private val _shippingError = SingleLiveEvent<String>()
    val shippingError: LiveData<String> = _shippingError


    private val _intentResult = SingleLiveEvent<Intent>()
    val result: LiveData<Intent> = _intentResult


    private val _timeframes = MutableLiveData<ArrayList<SelectableOption>>()
    val timeframes: LiveData<ArrayList<SelectableOption>> = _timeframes

    private val _selectedTimeframe = MutableLiveData<SelectableOption>()
    val selectedTimeframe: LiveData<SelectableOption> = _selectedTimeframe

    /**
     * While observed, the mediators replace the constructor's selectedDate with startDate when
     * dateValid is true, or with endDate otherwise. Every new selectedDate, that first one
     * included, resets selectedShipping to null.
     */
    init {
        //selectedShipping source
        _selectedShipping.addSource(_selectedDate) { _selectedShipping.value = null }

        //selectedDate sources
        _selectedDate.addSource(_dateValid) { valid ->
            _selectedDate.value = if (valid) startDate.value else endDate.value
        }
        // A new end date moves the selection only while dateValid is false, that is, while the
        // custom end date is in use.
        _selectedDate.addSource(_endDate) { endDate ->
            if (dateValid.value == false) {
                _selectedDate.value = this.endDate.value
            }
        }
    }

    fun setTimeframes(arrayTimeframe: ArrayList<SelectableOption>) {
        
        _timeframes.value = arrayTimeframe
        // The selection is recomputed from the new list, so a previously chosen timeframe is
        // replaced even if it is still present.
        selectTimeframe(arrayTimeframe)
    }


    fun setSelectedTimeframe(timeframe: SelectableOption?) {
        _selectedTimeframe.value = timeframe
    }

    fun invalidateDate() {
        _dateValid.value = false
    }

    fun validateDate() {
        _dateValid.value = true
    }

    fun setEndDate(date: Date) {
        _endDate.value = date
    }


    private fun Resource<ArrayList<Shipping>>.toLoading() = MutableLiveData<Boolean>().apply {
        value = isLoading
    }

    private fun Resource<ArrayList<Shipping>>.toError() = SingleLiveEvent<ErrorMessage>().apply {
        if (isError) {
            value = errorMessage
        }
    }

    private fun Resource<ArrayList<Shipping>>.toShippingList() = MutableLiveData<ArrayList<Shipping>>().apply {
        if (isSuccess) {
            value = data
        }
    }

    // Picks the first available timeframe, or none
    private fun selectTimeframe(list: ArrayList<SelectableOption>?) {
        // The check isAvailable == true counts null as unavailable, so for [unavailable, null,
        // available] the third is picked; an empty or null list selects null.
        val selectedTimeframe = list?.firstOrNull { timeframe -> timeframe.isAvailable == true }
        _selectedTimeframe.value = selectedTimeframe
    }

    /**
     * Also records the expedition id, so that later reloads reselect this courier.
     */
    fun setSelectedShipping(shipping: Shipping) {
        _selectedShipping.value = shipping
        expedisiId = shipping.expeditionId
    }

    fun submitSelection(keyDate: String, keyShipping: String, keyTimeframeId: String) {
        val date = selectedDate.value
        val shipping = selectedShipping.value
        val timeframe = selectedTimeframe.value

        // The date is checked before the courier, so with both missing only dateError fires; a
        // null timeframe does not block the result.
        if (date == null) {
            _dateError.value = "Tanggal belum terpilih"
            return
        }

        if (shipping == null) {
            _shippingError.value = "Ekspedisi belum terpilih"
            return
        }

        val intent = Intent().apply {
            putExtra(keyDate, date)
            putExtra(keyShipping, shipping)
            putExtra(keyTimeframeId, timeframe)
        }

        _intentResult.value = intent
    }

    /**
     * Empties only the list; selectedTimeframe keeps its last value.
     */
    fun clearTimeframes() {
        _timeframes.value = null
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun loadShippings() {
        // Without a selected date nothing is requested; otherwise the date is sent as yyyy-MM-dd
        // with the address id, and the subscription is disposed in onCleared.
        val date = _selectedDate.value ?: return
        shippingRepository.getShipping(GetShippingRequest(date.formatWithPattern("yyyy-MM-dd"), selectedAddress.addressId))
                .subscribe(this::onShippingsLoaded)
                .addTo(disposables)
    }

    private fun onShippingsLoaded(resource: Resource<ArrayList<Shipping>>) {
        _resourceShipping.value = resource
        // For expedisiId 5 and couriers with ids [3, 5], the second is selected; if several match,
        // the last wins, and a resource without data selects nothing.
        resource.data?.forEach { shipping ->
            if (shipping.expeditionId == expedisiId) {
                setSelectedShipping(shipping)
            }
        }

    }
}

package app.data

import address.DeleteAddressRequest
import androidx.lifecycle.LiveData
import app.network3.Resource
import com.google.gson.JsonObject

interface AddressDeleter {
    /**
     * Returns LiveData, unlike ShippingScheduleSource and ShippingFeeSource, which return Observable.
     */
    fun deleteAddress(params: DeleteAddressRequest): LiveData<Resource<JsonObject>>
}

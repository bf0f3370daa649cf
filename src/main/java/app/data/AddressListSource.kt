package app.data

import androidx.lifecycle.LiveData
import app.model2.Address2
import app.network3.Resource
import java.util.ArrayList

interface AddressListSource {
    /**
     * Takes no input and returns LiveData, unlike ShippingScheduleSource and ShippingFeeSource.
     */
    fun getAddressList(): LiveData<Resource<ArrayList<Address2>>>
}

package app.data

import app.model2.ShippingSchedule
import app.network3.Resource
import kq.e_2

interface ItemSource {
    /**
     * Returns e_2 rather than LiveData, unlike the list and search sources.
     */
    fun observeItems(): e_2<Resource<ShippingSchedule>>

}

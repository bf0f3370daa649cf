package app.data

import app.model2.ShippingSchedule
import app.network3.Resource
import io.reactivex.Observable

interface ShippingScheduleSource {
    /**
     * Returns Observable rather than LiveData, unlike the list and search sources.
     */
    fun getShippingSchedule(): Observable<Resource<ShippingSchedule>>

}

package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Wishlist

interface OptionsService {
    fun loadOptions(): Observable<Resource<Wishlist>>
}

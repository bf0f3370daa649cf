package app.api

import kq.e_2
import app.network3.Resource
import app.customer.Wishlist

interface OptionsService {
    fun loadOptions(): e_2<Resource<Wishlist>>
}

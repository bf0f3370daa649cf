package app.api

import com.google.gson.JsonElement
import kq.e_2
import app.network3.Resource
import account.DeleteWishlistRequest

interface PaymentSubmitService {
    fun submitPayment(request: DeleteWishlistRequest): e_2<Resource<JsonElement>>
}

package api

import app.model.Country
import network.ApiCall
import app.request.GetCountryRequest
import app.network3.Resource

interface PromoCodeApi {
    /**
     * No layer of the result is nullable, so the list of Country always comes back non-null.
     */
    fun getPromoCodes(request: GetCountryRequest): ApiCall<Resource<ArrayList<Country>>>
}

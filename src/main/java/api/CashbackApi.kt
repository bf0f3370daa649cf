package api

import location.City
import network.ApiCall
import app.request.CityRequest
import app.network3.Resource

interface CashbackApi {
    /**
     * The request, the Resource and the list itself may all be null, and so may each list entry.
     */
    fun getCashbackHistory(cityRequest: CityRequest?): ApiCall<Resource<ArrayList<City?>?>?>
}

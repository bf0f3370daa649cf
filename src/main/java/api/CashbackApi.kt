package api

import location.City
import network.ApiCall
import app.request.CityRequest
import app.network3.Resource

interface CashbackApi {
    /**
     * Takes the city request; the call yields the list of cities.
     */
    fun getCashbackHistory(cityRequest: CityRequest): ApiCall<Resource<ArrayList<City>>>
}

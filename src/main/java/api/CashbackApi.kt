package api

import location.City
import io.reactivex.Observable
import app.request.CityRequest
import app.network3.Resource

interface CashbackApi {
    /**
     * Takes the city request; the call yields the list of cities.
     */
    fun getCashbackHistory(cityRequest: CityRequest): Observable<Resource<ArrayList<City>>>
}

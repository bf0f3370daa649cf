package api

import location.Village
import io.reactivex.Observable
import app.request.VillageRequest
import app.network3.Resource

interface DranoToApi {
    /**
     * Takes the village request; the call yields the list of villages.
     */
    fun getDranoToPromos(request: VillageRequest): Observable<Resource<ArrayList<Village>>>
}

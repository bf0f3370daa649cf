package api

import location.Village
import network.ApiCall
import app.request.VillageRequest
import app.network3.Resource

interface DranoToApi {
    /**
     * The call, the Resource, the list and each Village entry may all be null.
     */
    fun getDranoToPromos(request: VillageRequest?): ApiCall<Resource<ArrayList<Village?>?>?>?
}

/*
 * Declares one call turning a GetCountryRequest into an Observable Resource of Country lists.
 */
package api

import app.model.Country
import io.reactivex.Observable
import app.request.GetCountryRequest
import app.network3.Resource

interface PromoCodeApi {
    fun getPromoCodes(request: GetCountryRequest): Observable<Resource<ArrayList<Country>>>
}

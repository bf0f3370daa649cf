/*
 * Adapts WalletRepository to CashbackApi, routing the one call to getCities.
 */
package branelia.datasource

import api.CashbackApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import app.request.CityRequest
import io.reactivex.Observable
import region.City

class CityDataSourceImpl(private val braneliaRepository: WalletRepository) : CashbackApi {

    /**
     * The request passes straight through and the repository's city-list Observable is returned
     * without mapping.
     */
    override fun getCashbackHistory(getCityRequest: CityRequest): Observable<Resource<ArrayList<City>>> {
        return braneliaRepository.getCities(getCityRequest)
    }
}

/*
 * Adapts WalletRepository to DranoToApi.
 */
package branelia.datasource

import api.DranoToApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import app.request.VillageRequest
import io.reactivex.Observable
import region.Village

class VillageDataSourceImpl(private val braneliaRepository: WalletRepository) : DranoToApi {

    /**
     * The village request goes to getVillages, and the resulting list Observable is returned
     * without mapping.
     */
    override fun getDranoToPromos(getVillageRequest: VillageRequest): Observable<Resource<ArrayList<Village>>> {
        return braneliaRepository.getVillages(getVillageRequest)
    }
}

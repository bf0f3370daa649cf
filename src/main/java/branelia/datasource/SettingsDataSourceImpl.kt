/*
 * Adapts WalletRepository to ServiceInfoApi.
 */
package branelia.datasource

import api.ServiceInfoApi
import app.wallet.data.WalletRepository
import app.model.Card
import app.network3.Resource
import io.reactivex.Observable

class SettingsDataSourceImpl(private val braneliaRepository: WalletRepository) : ServiceInfoApi {

    /**
     * Service info here comes from the repository's balance call, which yields a Card resource
     * passed on unchanged.
     */
    override fun getServiceInfo(): Observable<Resource<Card>> {
        return braneliaRepository.getBalance()
    }
}

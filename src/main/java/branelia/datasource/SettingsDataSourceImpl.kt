package branelia.datasource

import api.ServiceInfoApi
import app.wallet.data.WalletRepository
import app.model.Card
import app.network3.Resource
import async.ApiCall

class SettingsDataSourceImpl(private val braneliaRepository: WalletRepository) : ServiceInfoApi {

    /**
     * Service info here is the wallet balance from getBalance, returned unchanged.
     */
    override fun getServiceInfo(): ApiCall<Resource<Card>> {
        return braneliaRepository.getBalance()
    }
}

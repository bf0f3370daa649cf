package branelia.datasource

import api.StatusApi
import app.wallet.data.WalletRepository
import app.model.TransferTransaction
import app.network3.Resource
import app.request.TransferRequest
import async.ApiCall

class TransferDataSourceImpl(private val braneliaRepository: WalletRepository) : StatusApi {

    /**
     * getStatus runs WalletRepository.transfer with the given request and returns its ApiCall
     * unchanged.
     */
    override fun getStatus(transferRequest: TransferRequest): ApiCall<Resource<TransferTransaction>> {
        return braneliaRepository.transfer(transferRequest)
    }
}

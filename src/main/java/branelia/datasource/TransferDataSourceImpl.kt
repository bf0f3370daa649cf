package branelia.datasource

import api.StatusApi
import app.wallet.data.WalletRepository
import app.model.TransferTransaction
import app.network3.Resource
import app.request.TransferRequest
import io.reactivex.Observable

class TransferDataSourceImpl(private val braneliaRepository: WalletRepository) : StatusApi {

    /**
     * getStatus runs WalletRepository.transfer with the given request and returns its Observable
     * unchanged.
     */
    override fun getStatus(transferRequest: TransferRequest): Observable<Resource<TransferTransaction>> {
        return braneliaRepository.transfer(transferRequest)
    }
}

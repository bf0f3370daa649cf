package branelia.datasource

import api.TransactionApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import app.request.MobileNumberRequest
import bank.Transfer
import io.reactivex.Observable

class ConfirmationNumberDataSourceImpl(private val braneliaRepository: WalletRepository) : TransactionApi {

    /**
     * Forwards the request to checkUser unchanged and returns the repository's Observable as is.
     */
    override fun getTransactions(confirmationNumberRequest: MobileNumberRequest): Observable<Resource<Transfer>> {
        return braneliaRepository.checkUser(confirmationNumberRequest)
    }
}

package branelia.datasource

import api.TransactionApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import app.request.MobileNumberRequest
import bank.Transfer
import async.ApiCall

class ConfirmationNumberDataSourceImpl(private val braneliaRepository: WalletRepository) : TransactionApi {

    /**
     * Forwards the request to checkUser unchanged and returns the repository's ApiCall as is.
     */
    override fun getTransactions(confirmationNumberRequest: MobileNumberRequest): ApiCall<Resource<Transfer>> {
        return braneliaRepository.checkUser(confirmationNumberRequest)
    }
}

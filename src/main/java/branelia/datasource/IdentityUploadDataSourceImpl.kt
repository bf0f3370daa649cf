/*
 * Adapts WalletRepository to UploadApi, turning an upload of two multipart files and a type field
 * into an upgradeAccount call.
 */
package branelia.datasource

import api.UploadApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IdentityUploadDataSourceImpl(private val braneliaRepository: WalletRepository) : UploadApi {

    /**
     * The parts keep their order: identity, then selfie, then identityType.
     */
    override fun uploadFiles(identity: MultipartBody.Part, selfie: MultipartBody.Part, identityType: RequestBody): Observable<Resource<Any>> {
        return braneliaRepository.upgradeAccount(identity, selfie, identityType)
    }
}

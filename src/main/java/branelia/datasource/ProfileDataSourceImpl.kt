/*
 * Adapts WalletRepository to ProfileApi: getProfile takes no request and returns the repository's
 * getProfile Observable without any transformation.
 */
package branelia.datasource

import api.ProfileApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import com.telvilor.main.profile.model.Profile
import io.reactivex.Observable

class ProfileDataSourceImpl(private val braneliaRepository: WalletRepository) : ProfileApi {

    override fun getProfile(): Observable<Resource<Profile>> {
        return braneliaRepository.getProfile()
    }
}

/*
 * Adapts WalletRepository to PromoCodeApi by routing getPromoCodes to getCountries.
 */
package branelia.datasource

import api.PromoCodeApi
import app.wallet.data.WalletRepository
import app.model.Country
import app.network3.Resource
import app.request.GetCountryRequest
import io.reactivex.Observable

class CountryDataSourceImpl(private val braneliaRepository: WalletRepository) : PromoCodeApi {

    /**
     * The request is forwarded unchanged, and the country-list Observable comes back as the
     * repository built it.
     */
    override fun getPromoCodes(countryRequest: GetCountryRequest): Observable<Resource<ArrayList<Country>>> {
        return braneliaRepository.getCountries(countryRequest)
    }
}

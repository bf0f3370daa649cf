package app.profile

import app.api.SummaryService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

class GetPreferencesUseCase(private val profileRepository: ProfileRepository) : SummaryService {
    /**
     * Calls refreshProfile, not fetchProfile, so callers get the repository's refresh path.
     */
    override fun loadSummary(): Observable<Resource<Customer>> {
        return profileRepository.refreshProfile()
    }
}

package app.profile

import app.api.OptionsService
import app.customer.Wishlist
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

class GetProfileSummaryUseCase(private val profileRepository: ProfileRepository) : OptionsService {
    /**
     * Returns the repository's rewards call as the options; nothing is cached here.
     */
    override fun loadOptions(): Observable<Resource<Wishlist>> {
        return profileRepository.getRewards()
    }
}

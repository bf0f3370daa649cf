package app.profile

import app.api.WishlistService
import app.customer.Wishlist
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

class FetchWishlistUseCase(private val profileRepository: ProfileRepository) : WishlistService {
    /**
     * Returns the repository's wishlist call; nothing is cached here.
     */
    override fun listWishlist(): Observable<Resource<Wishlist>> {
        return profileRepository.listWishlist()
    }
}

package app.profile

import account.DeleteWishlistRequest
import app.api.WishlistDeleteService
import app.network3.Resource
import app.profile.repository.ProfileRepository
import com.google.gson.JsonElement
import io.reactivex.Observable

/**
 * Implements WishlistDeleteService by forwarding the delete request to ProfileRepository and
 * returning its Observable of Resource-wrapped JSON unchanged. Callers depend only on the
 * interface.
 */
class DeleteWishlistUseCase(private val profileRepository: ProfileRepository) : WishlistDeleteService {
    override fun deleteWishlist(deleteWishlistRequest: DeleteWishlistRequest): Observable<Resource<JsonElement>> {
        return profileRepository.deleteWishlist(deleteWishlistRequest)
    }
}

package app.profile

import app.api.PhotoUploadService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * Implements PhotoUploadService by handing the multipart part, which may be null, to the
 * repository's uploadAvatar and returning its Resource-wrapped Customer Observable unchanged.
 */
class UpdatePhotoUseCase(private val profileRepository: ProfileRepository) : PhotoUploadService {
    override fun uploadPhoto(part: MultipartBody.Part?): Observable<Resource<Customer>> {
        return profileRepository.uploadAvatar(part)
    }
}

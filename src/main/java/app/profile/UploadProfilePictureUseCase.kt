package app.profile

import app.api.ReceiptUploadService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable
import okhttp3.MultipartBody

class UploadProfilePictureUseCase(private val profileRepository: ProfileRepository) : ReceiptUploadService {
    /**
     * The caller builds the multipart part; it reaches uploadAvatar unchanged.
     */
    override fun uploadReceipt(part: MultipartBody.Part?): Observable<Resource<Customer>> {
        return profileRepository.uploadAvatar(part)
    }
}

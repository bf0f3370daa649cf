package app.profile

import app.api.PaymentService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

class GetProfileUseCase(private val profileRepository: ProfileRepository) : PaymentService {
    /**
     * Implements PaymentService by returning the repository's profile fetch unchanged.
     */
    override fun loadPaymentOptions(): Observable<Resource<Customer>> {
        return profileRepository.fetchProfile()
    }
}

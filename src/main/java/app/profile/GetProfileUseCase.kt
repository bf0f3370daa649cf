package app.profile

import app.api.PaymentService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import kq.ApiCall

class GetProfileUseCase(private val profileRepository: ProfileRepository) : PaymentService {
    /**
     * Implements PaymentService by returning the repository's profile fetch unchanged.
     */
    override fun loadPaymentOptions(): ApiCall<Resource<Customer>> {
        return profileRepository.fetchProfile()
    }
}

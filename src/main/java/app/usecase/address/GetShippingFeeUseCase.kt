package app.usecase.address

import address.GetShippingRequest
import app.data.ShippingFeeSource
import model2.Courier
import app.repository.ShippingRepository

/**
 * Each getShippingFees call delegates to getShipping, making one repository call per request.
 */
class GetShippingFeeUseCase constructor(
        private val shippingRepository: ShippingRepository
): ShippingFeeSource {
    override fun getShippingFees(searchRequest: GetShippingRequest) = shippingRepository.getShipping(searchRequest)
}

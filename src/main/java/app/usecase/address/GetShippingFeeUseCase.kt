package app.usecase.address

import address.GetShippingRequest
import app.data.SearchFlowSource
import model2.Courier
import app.repository.ShippingRepository

/**
 * Each searchFlow call delegates to getShipping, making one repository call per request.
 */
class GetShippingFeeUseCase constructor(
        private val shippingRepository: ShippingRepository
): SearchFlowSource {
    override fun searchFlow(searchRequest: GetShippingRequest) = shippingRepository.getShipping(searchRequest)
}

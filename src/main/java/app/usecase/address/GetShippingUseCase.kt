package app.usecase.address

import app.data.ItemSource
import app.model2.ShippingSchedule
import app.repository.ShippingRepository

/**
 * Exposes the repository's shipping schedule stream as an ItemSource without changing it.
 */
class GetShippingUseCase constructor(
        private val shippingRepository: ShippingRepository
): ItemSource {
    override fun observeItems() = shippingRepository.getShippingInfo()
}

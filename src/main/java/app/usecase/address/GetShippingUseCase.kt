package app.usecase.address

import app.data.ShippingScheduleSource
import app.model2.ShippingSchedule
import app.repository.ShippingRepository

/**
 * Exposes the repository's shipping schedule stream as a ShippingScheduleSource without changing it.
 */
class GetShippingUseCase constructor(
        private val shippingRepository: ShippingRepository
): ShippingScheduleSource {
    override fun getShippingSchedule() = shippingRepository.getShippingInfo()
}

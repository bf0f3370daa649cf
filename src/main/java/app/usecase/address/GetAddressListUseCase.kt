package app.usecase.address

import app.data.ListSource
import app.model2.Address2
import app.repository.AddressRepository

/**
 * getList maps to getAreas, so the list is whatever AddressRepository returns there.
 */
class GetAddressListUseCase constructor(
    private val addressRepository: AddressRepository
): ListSource {
    override fun getList() = addressRepository.getAreas()

}

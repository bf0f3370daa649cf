package app.usecase.address

import app.data.AddressListSource
import app.model2.Address2
import app.repository.AddressRepository

/**
 * getAddressList maps to the AddressRepository call of the same name.
 */
class GetAddressListUseCase constructor(
    private val addressRepository: AddressRepository
): AddressListSource {
    override fun getAddressList() = addressRepository.getAddressList()

}

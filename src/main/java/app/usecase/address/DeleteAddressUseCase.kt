/*
 * Implements AddressDeleter by passing each delete request to AddressRepository and returning
 * whatever the repository's deleteAddress returns.
 */
package app.usecase.address

import address.DeleteAddressRequest
import app.data.AddressDeleter
import app.repository.AddressRepository
import com.google.gson.JsonObject

class DeleteAddressUseCase constructor(
    private val addressRepository: AddressRepository
): AddressDeleter {

    override fun deleteAddress(request: DeleteAddressRequest) = addressRepository.deleteAddress(request)
}

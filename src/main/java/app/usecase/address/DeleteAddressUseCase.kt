package app.usecase.address

import address.DeleteAddressRequest
import app.data.RemoteDataSource
import app.repository.AddressRepository
import com.google.gson.JsonObject

/**
 * Passes the request straight to AddressRepository, with no checks added here.
 */
class DeleteAddressUseCase constructor(
    private val addressRepository: AddressRepository
): RemoteDataSource {

    override fun fetchData(request: DeleteAddressRequest) = addressRepository.deleteAddress(request)
}

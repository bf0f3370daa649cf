/*
 * Implements DepotListSource by passing each ListDepoRequest to AddressRepository.getDepots and
 * returning its LiveData unchanged, so observers see the repository's Resource states directly.
 */
package app.usecase.address

import androidx.lifecycle.LiveData
import address.ListDepoRequest
import app.data.DepotListSource
import app.model2.DepoAddressItem
import app.network3.Resource
import app.repository.AddressRepository

class ListDepoUseCase constructor(
        private val addressRepository: AddressRepository
): DepotListSource {

    override fun listDepots(request: ListDepoRequest): LiveData<Resource<ArrayList<DepoAddressItem>>> {
        return addressRepository.getDepots(request)
    }
}

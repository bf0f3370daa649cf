/*
 * Declares one lookup that turns a ListDepoRequest into LiveData carrying a Resource-wrapped list
 * of DepoAddressItem.
 */
package app.data

import address.ListDepoRequest
import androidx.lifecycle.LiveData
import app.model2.DepoAddressItem
import app.network3.Resource
import java.util.ArrayList

interface DepotListSource {
    fun listDepots(param: ListDepoRequest): LiveData<Resource<ArrayList<DepoAddressItem>>>
}

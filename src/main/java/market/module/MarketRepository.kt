/*
 * Exposes market banners as LiveData by wrapping a MarketService call in a NetworkBoundResource.
 */
package market.module

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import banner.Banner
import remote.MarketService

class MarketRepository(private val ezeepasarService: MarketService) {

    /**
     * Each call builds a new resource object. shouldFetch returns true unconditionally and
     * loadFromDb supplies null, so nothing is read from a local store here.
     */
    fun fetchItems(): LiveData<Resource<ArrayList<Banner>>> =
            object : NetworkBoundResource<ArrayList<Banner>>() {
                override fun shouldFetch() = true

                override fun loadFromDb(): Nothing? = null

                override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Banner>>>> {
                    return ezeepasarService.getBanners()
                }
            }.result

}

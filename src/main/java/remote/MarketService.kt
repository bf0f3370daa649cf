package remote

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import banner.Banner
import fu.o_2

/**
 * The market home's endpoints; used by market.module.MarketRepository.
 */
interface MarketService {

    /**
     * The banners of the market home's slider.
     */
    @o_2("Dashboard/ListBanner")
    fun getBanners(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Banner>>>>
}

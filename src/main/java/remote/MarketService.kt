package remote

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import banner.Banner
import retrofit2.http.POST

/**
 * The market home's endpoints; used by market.module.MarketRepository.
 */
interface MarketService {

    /**
     * The banners of the market home's slider.
     */
    @POST("Dashboard/ListBanner")
    fun getBanners(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Banner>>>>
}

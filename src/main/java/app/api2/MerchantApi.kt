/*
 * Declares the single merchant call, a POST to merchant/getallmerchant that returns a list of
 * outlets inside ResponseWrapper.
 */
package app.api2

import app.network2.ResponseWrapper
import com.google.gson.JsonObject
import outlet.model.Outlet
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList

interface MerchantApi {

    @POST("merchant/getallmerchant")
    fun getAllMerchant(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<Outlet>>>

}

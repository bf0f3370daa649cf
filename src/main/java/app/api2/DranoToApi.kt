/*
 * Declares the voucher endpoints as a Retrofit interface that mixes two reply wrappers. Most calls
 * parse into ResponseWrapper, while the two bulk buys and the transaction history parse into
 * ApiResponse2, so callers must read status and data through the wrapper each method names.
 * Request bodies are either a free-form JsonObject or a typed request class that the converter
 * serializes from its fields.
 */
package app.api2

import app.network2.ResponseWrapper
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToActivationDranotoCode
import com.telvilor.main.dranoto.model.DranoToCheckBlockActivationDranotoCode
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.dranoto.model.request.DranoToDetailRequest
import com.telvilor.main.dranoto.model.request.RedeemBulkRequest
import com.telvilor.main.model.ApiResponse2
import com.google.gson.JsonObject
import giftcard.BulkBuyGiftCardRequest
import outlet.model.Voucher
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList

interface DranoToApi {

    @POST("DranoTo/GetDranoToPromoDetail")
    fun getDranoToPromoDetail(@Body req: JsonObject): Call<ResponseWrapper<DranoToPromoDetail>>

    @POST("dranoto/updateevoucherwishlist")
    fun updateDranotoWishlist(@Body req: JsonObject): Call<ResponseWrapper<JsonObject>>

    @POST("DranoTo/ActivationDranoToCode")
    fun activationDranoToCode(@Body req: JsonObject): Call<ResponseWrapper<DranoToActivationDranotoCode>>

    @POST("dranoto/GetDranotoWishlist")
    fun getDranotoWishlist(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<Voucher>>>

    /**
     * This BraneLia path returns ApiResponse2 while the other calls here use ResponseWrapper, so
     * its result is read from a different wrapper.
     */
    @POST("BraneLia/BulkBuyVoucherByBraneLia")
    fun bulkBuyVoucherByBraneLia(@Body req: JsonObject): Call<ApiResponse2<ArrayList<DranoToHistory>>>

    @POST("DranoTo/CheckBlockActivationDranotoCode")
    fun checkBlockActivationDranotoCode(): Call<ResponseWrapper<DranoToCheckBlockActivationDranotoCode>>

    /**
     * Like the bulk buy above, this returns ApiResponse2 rather than ResponseWrapper.
     */
    @POST("DranoTo/GetTransactionHistory")
    fun getTransactionHistory(@Body req: JsonObject): Call<ApiResponse2<ArrayList<DranoToHistory>>>

    /**
     * Takes a typed DranoToDetailRequest instead of a JsonObject, so the JSON keys come from that
     * class's fields through the converter.
     */
    @POST("DranoTo/GetDranoToDetail")
    fun getDranoToDetail(@Body req: DranoToDetailRequest): Call<ResponseWrapper<DranoToDetail>>

    @POST("DranoTo/BulkBuyVoucherByGiftCard")
    fun bulkBuyVoucherByGiftCard(@Body req: BulkBuyGiftCardRequest): Call<ApiResponse2<ArrayList<DranoTo>>>

    /**
     * Sends a typed RedeemBulkRequest and gets a list of DranoToDetail, the same type
     * getDranoToDetail returns for a single item.
     */
    @POST("DranoTo/BulkRedeemDranoTo")
    fun bulkRedeemDranoTo(@Body req: RedeemBulkRequest): Call<ResponseWrapper<ArrayList<DranoToDetail>>>
}

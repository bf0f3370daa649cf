/*
 * Declares the gift-card endpoints as a Retrofit interface. Each call posts a JsonObject body, or
 * none, and gets back one item or a list. Most paths sit under GiftCard, but the PPOB purchase and
 * one bulk buy use other routes on the same base URL. Four calls return GiftCardItem lists, each
 * from its own path, so every list is a separate request.
 */
package app.api2

import app.network2.ResponseWrapper
import com.telvilor.main.dranoto.model.DranoTo
import com.google.gson.JsonObject
import giftcard.data.ActivationStatus
import giftcard.data.SeltaBexDetail
import giftcard.data.SeltaBexOutlet
import giftcard.data.SeltaBexTransaction
import giftcard.data.Faq
import giftcard.data.GiftCardItem
import giftcard.data.NewUserStatus
import giftcard.data.TransactionHistory
import zaldero.PaymentDetail
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList

/**
 * All results come wrapped in ResponseWrapper, unlike BraneLiaApi, which uses ApiResponse2.
 */
interface GiftCardApi {

    /**
     * Uses the PPOB route instead of GiftCard and returns zaldero.PaymentDetail, the only type
     * here from that package.
     */
    @POST("PPOB/PurchasePPOBBySeltabex")
    fun purchasePpobBySeltabex(@Body req: JsonObject): Call<ResponseWrapper<PaymentDetail>>

    @POST("GiftCard/GetHistoryDetail")
    fun getHistoryDetail(@Body req: JsonObject): Call<ResponseWrapper<SeltaBexTransaction>>

    @POST("GiftCard/GetDetailSeltabex")
    fun getDetailSeltabex(@Body req: JsonObject): Call<ResponseWrapper<SeltaBexDetail>>

    @POST("GiftCard/GetSeltabexFAQ")
    fun getSeltabexFaq(): Call<ResponseWrapper<ArrayList<Faq>>>

    @POST("GiftCard/GetSeltabexActiveGroupByBrand")
    fun getSeltabexActiveGroupByBrand(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<SeltaBexOutlet>>>

    /**
     * This path is on the DranoTo route. It returns ResponseWrapper, while the gift-card bulk buy
     * in DranoToApi returns ApiResponse2.
     */
    @POST("DranoTo/BulkBuyVoucherBySeltabex")
    fun bulkBuyVoucherBySeltabex(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<DranoTo>>>

    @POST("GiftCard/GetAllActiveSeltabex")
    fun getAllActiveSeltabex(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<GiftCardItem>>>

    @POST("GiftCard/GetSeltabexHabisTerpakai")
    fun getSeltabexHabisTerpakai(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<GiftCardItem>>>

    @POST("GiftCard/GetSeltabexHistoryAll")
    fun getSeltabexHistoryAll(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<TransactionHistory>>>

    /**
     * Parses into the same SeltaBexDetail type as getDetailSeltabex.
     */
    @POST("GiftCard/ActivationKodeSeltabex")
    fun activationKodeSeltabex(@Body req: JsonObject): Call<ResponseWrapper<SeltaBexDetail>>

    /**
     * This call and checkSeltabexNewUser take no body and return a single status object rather
     * than a list.
     */
    @POST("GiftCard/ActivationKodeEzgiftStatus")
    fun activationKodeEzgiftStatus(): Call<ResponseWrapper<ActivationStatus>>

    @POST("GiftCard/GetSeltabexExpired")
    fun getSeltabexExpired(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<GiftCardItem>>>

    @POST("GiftCard/GetListSeltabex")
    fun getListSeltabex(@Body req: JsonObject): Call<ResponseWrapper<ArrayList<GiftCardItem>>>

    @POST("GiftCard/CheckSeltabexNewUser")
    fun checkSeltabexNewUser(): Call<ResponseWrapper<NewUserStatus>>
}

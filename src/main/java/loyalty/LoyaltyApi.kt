/*
 * Retrofit interface declaring the loyalty card POST endpoints: registration and migration, PIN
 * change and OTP-based PIN recovery, balances, points, coupons, vouchers and transfers. Most
 * methods take a loose JsonObject body and return a Call that the caller must enqueue or execute.
 * Replies come in ApiResponse2, except the redeem, coupon list, voucher list and POS PIN calls,
 * which use ResponseWrapper. getCardBalanceLive is the only method that takes a typed body and
 * returns LiveData, so the Retrofit instance needs a LiveData call adapter.
 */
package loyalty

import androidx.lifecycle.LiveData
import card.CardDetailResponse
import card.CardStatus
import card.GetCardRequest
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ApiResponse2
import com.telvilor.main.model.Otp
import com.telvilor.main.model.Point
import com.telvilor.main.model.SuccessMessage
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.gson.JsonObject
import coupon.Coupon
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import product.PendingRedeemTransaction
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import app.transaction.TransferStatus
import voucher.Voucher

interface LoyaltyApi {

    @POST("Card/RegisterUserAndMigrationCard")
    fun registerUserAndMigrationCard(@Body json: JsonObject): Call<ApiResponse2<RegistrationWithCard>>

    @POST("card/registernonactivecard")
    fun registerNonActiveCard(@Body json: JsonObject): Call<ApiResponse2<TorsaVel>>

    @POST("card/getpoint")
    fun getPoints(@Body json: JsonObject): Call<ApiResponse2<ArrayList<Point>>>

    @POST("Card/ChangePinWithOtp")
    fun changePinWithOtp(@Body json: JsonObject): Call<ApiResponse2<SuccessMessage>>

    @POST("Card/GetDetailCard")
    fun getDetailCard(@Body json: JsonObject): Call<ApiResponse2<CardDetailResponse>>

    /**
     * Shares its path with getCardBalance; only the body type, the envelope and the return form
     * differ.
     */
    @POST("Card/GetCardBalance")
    fun getCardBalanceLive(@Body json: GetCardRequest): LiveData<ApiResponse<ResponseWrapper<List<TorsaVel>>>>

    @POST("customer/deletecard")
    fun deleteCard(@Body json: JsonObject): Call<ApiResponse2<ArrayList<TorsaVel>>>

    /**
     * Data comes back as an untyped JsonObject, so callers read its fields by key.
     */
    @POST("card/MigrationPIN")
    fun migrationPin(@Body json: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("Card/ChangePin")
    fun changePin(@Body json: JsonObject): Call<ApiResponse2<SuccessMessage>>

    @POST("Card/VerifyOTPForgotPIN")
    fun verifyOtpForgotPin(@Body json: JsonObject): Call<ApiResponse2<SuccessMessage>>

    @POST("Card/TransferVoucher")
    fun transferVoucher(@Body json: JsonObject): Call<ApiResponse2<Voucher>>

    @POST("card/addecard")
    fun addECard(@Body json: JsonObject): Call<ApiResponse2<TorsaVel>>

    /** Checks a card's PIN (TorsaVel.cardPinRequest); the answer is the card. */
    @POST("Card/VerifyCardPin")
    fun verifyCardPin(@Body json: JsonObject): Call<ApiResponse2<TorsaVel>>

    @POST("card/AddECardJoinMembership")
    fun addECardJoinMembership(@Body json: JsonObject): Call<ApiResponse2<TorsaVel>>

    @POST("card/registeractivecard")
    fun registerActiveCard(@Body json: JsonObject): Call<ApiResponse2<TorsaVel>>

    /**
     * The Call form of the balance request, wrapping the card list in ApiResponse2 rather than
     * ResponseWrapper.
     */
    @POST("Card/GetCardBalance")
    fun getCardBalance(@Body json: JsonObject): Call<ApiResponse2<ArrayList<TorsaVel>>>

    @POST("Card/TransferEzeepoints")
    fun transferEpoints(@Body json: JsonObject): Call<ApiResponse2<TransferStatus>>

    /**
     * Returns ResponseWrapper directly, so callers unwrap a different envelope type than the
     * ApiResponse2 calls around it.
     */
    @POST("Card/GetPendingTransactionRedeem")
    fun getPendingTransactionRedeem(@Body json: JsonObject): Call<ResponseWrapper<PendingRedeemTransaction>>

    @POST("card/getcouponlist")
    fun getCouponList(@Body json: JsonObject): Call<ResponseWrapper<ArrayList<Coupon>>>

    @POST("Card/SendOTPForgotPIN")
    fun sendOtpForgotPin(@Body json: JsonObject): Call<ApiResponse2<Otp>>

    /**
     * Path is under PINOnApp rather than Card, unlike the other PIN calls here.
     */
    @POST("PINOnApp/VerifyRedeemPOSByPIN")
    fun verifyRedeemPOSByPin(@Body json: JsonObject): Call<ResponseWrapper<SuccessMessage>>

    @POST("Card/MigrationCard")
    fun migrationCard(@Body json: JsonObject): Call<ApiResponse2<TorsaVel>>

    @POST("Card/TransferCoupon")
    fun transferCoupon(@Body json: JsonObject): Call<ApiResponse2<Coupon>>

    @POST("Card/CheckRegisterStatus")
    fun checkRegisterStatus(@Body json: JsonObject): Call<ApiResponse2<CardStatus>>

    @POST("card/getvoucherlist")
    fun getVoucherList(@Body json: JsonObject): Call<ResponseWrapper<ArrayList<Voucher>>>
}

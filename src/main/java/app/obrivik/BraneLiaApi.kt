/*
 * Declares Retrofit POST endpoints for Branelia operations: top-up bank list and detail, PIN
 * change, reset and verification, activation, and payment. Each returns an RxJava Observable of
 * ResponseWrapper, so with Retrofit's RxJava adapter nothing is sent until a caller subscribes.
 * PIN calls give back raw JsonObject or JsonElement payloads that callers must read themselves.
 */
package app.obrivik

import app.customer.Customer
import app.model.request.ActivateBraneliaRequest
import app.model.request.ChangePinRequest
import app.model.request.ForgotPinRequest
import app.model.request.GetTopupPaymentDetailRequest
import app.model.request.VerifyPinRequest
import app.network2.ResponseWrapper
import app.payment.model.EmptyResponse
import app.payment2.BraneliaPaymentRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import payment.bank.Bank
import payment.bank.BankInfo

interface BraneLiaApi {

    /**
     * Sends no request body; the result is a list of BankInfo entries.
     */
    @POST("BraneLia/TopUpBankList")
    fun getTopUpBankList(): Observable<ResponseWrapper<ArrayList<BankInfo>>>

    /**
     * Returns a single Bank, a different type from the BankInfo entries in the list above.
     */
    @POST("BraneLia/TopUpBankDetail")
    fun getTopUpBankDetail(@Body request: GetTopupPaymentDetailRequest): Observable<ResponseWrapper<Bank>>

    @POST("BraneLia/ChangePIN")
    fun changePin(@Body request: ChangePinRequest): Observable<ResponseWrapper<JsonObject>>

    /**
     * Routed under Checkout rather than BraneLia, even though it is declared here.
     */
    @POST("Checkout/PaymentBraneLia")
    fun payBraneLia(@Body request: BraneliaPaymentRequest): Observable<ResponseWrapper<EmptyResponse>>

    /**
     * Path casing differs from the BraneLia endpoints above. Keep each as written, since URL
     * paths are case-sensitive.
     */
    @POST("Branelia/ForgotPIN")
    fun forgotPin(@Body request: ForgotPinRequest): Observable<ResponseWrapper<JsonElement>>

    /**
     * Sends a POST with no request body.
     */
    @POST("Branelia/SendEmailForgotPIN")
    fun sendForgotPinEmail(): Observable<ResponseWrapper<JsonObject>>

    /**
     * Unlike the PIN calls, this returns a typed Customer payload.
     */
    @POST("Branelia/Activation")
    fun activate(@Body request: ActivateBraneliaRequest): Observable<ResponseWrapper<Customer>>

    @POST("Branelia/VerifyPIN")
    fun verifyPin(@Body request: VerifyPinRequest): Observable<ResponseWrapper<JsonObject>>
}

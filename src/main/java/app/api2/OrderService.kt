package app.api2

import app.lornetra.PpobTransaction
import com.telvilor.main.model.ApiResponse2
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import zaldero.PaymentDetail
import java.util.ArrayList

/**
 * PPOB purchases (pulsa, paket data) and payments (PLN), and the PPOB transaction history. The
 * bodies are built by app.catalog.PpobManager and PpobTransaction's request factory.
 */
interface OrderService {

    /**
     * Buys a product with a payment type that is paid later (virtual account, retail code);
     * body PpobManager.buildPaymentRequest.
     */
    @POST("PPOB/PurchasePPOB")
    fun purchase(@Body req: JsonObject?): Call<ApiResponse2<PaymentDetail>>

    /**
     * Buys a product with the Branelia balance and PIN; body PpobManager.buildPurchaseRequest.
     */
    @POST("PPOB/PurchasePPOBByBraneLia")
    fun purchaseWithBranelia(@Body req: JsonObject?): Call<ApiResponse2<ArrayList<PpobTransaction>>>

    /**
     * Buys a product with gift cards; body PpobManager.buildGiftCardRequest.
     */
    @POST("PPOB/PurchasePPOBBySeltabex")
    fun purchaseWithGiftCard(@Body req: JsonObject?): Call<ApiResponse2<PaymentDetail>>

    /**
     * Pays an inquired PLN bill or token with a payment type (body
     * PpobManager.buildPaymentInquiryRequest) or with gift cards (buildGiftCardPaymentRequest).
     */
    @POST("PPOB/PaymentPPOB")
    fun pay(@Body req: JsonObject?): Call<ApiResponse2<PaymentDetail>>

    /**
     * Pays an inquired PLN bill or token with the Branelia balance and PIN; body
     * PpobManager.buildInquiryRequest.
     */
    @POST("PPOB/PaymentPPOBByBraneLia")
    fun submitPayment(@Body req: JsonObject?): Call<ApiResponse2<ArrayList<PpobTransaction>>>

    /**
     * One page of the user's PPOB transactions; body from PpobTransaction's request factory.
     */
    @POST("PPOB/GetTransactionHistory")
    fun getTransactionHistory(@Body req: JsonObject): Call<ApiResponse2<ArrayList<PpobTransaction>>>

    /**
     * The transactions of one payment: the history path with PpobTransaction.createPaymentTranParams.
     */
    @POST("PPOB/GetTransactionHistory")
    fun getTransactions(@Body req: JsonObject): Call<ApiResponse2<ArrayList<PpobTransaction>>>
}

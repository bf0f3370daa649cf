/*
 * Declares the wallet endpoints as a Retrofit interface, where each method or property maps to one
 * POST path relative to the Retrofit base URL. Retrofit builds a new Call on every invocation, and
 * that Call runs once through execute or enqueue. Most requests take a free-form JsonObject body
 * whose keys the caller must build, and the rest send no body. The second half reuses paths from
 * the first half under other names, sometimes with another result type, so two methods can reach
 * one endpoint.
 */
package app.api2

import app.model.Card
import app.model.CashoutRequest
import app.model.FaqItem
import app.model.RejectInfo
import app.model.TeztunaiHistory
import app.model.TeztunaiTransaction
import app.model.TopupResponse
import app.model.Transaction
import app.model.TransactionRecord
import bank.BankAccount
import app.bank.model.BankTransferInfo
import bank.ErrorResponse
import app.payment.model2.CardDetail
import app.payment.model2.CardListResponse
import app.payment.model2.DeleteCardRequest
import app.payment.model2.PaymentRequest
import app.payment.model2.RegistrationRequest
import app.payment.model2.BankInfo
import bank.Bank
import bank.BankAccount as InsertRekResponse
import transfer.TransferAccount as ProfileQrInfo
import transfer.TransferAccount
import bank.Transfer
import app.model.TransferTransaction as TransferResult
import com.telvilor.main.model.ApiResponse2
import com.telvilor.main.model.Token
import com.telvilor.main.profile.model.Profile
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.util.ArrayList

/**
 * The paths mix "Branelia" and "BraneLia" casing; keep each exactly as written. Every result
 * here comes wrapped in ApiResponse2.
 */
interface BraneLiaApi {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's own path; that base
     * URL must end in "/" or Retrofit rejects it when it is built.
     */
    @POST("Branelia/generatetokenapps")
    fun generateTokenApps(@Body req: JsonObject): Call<ApiResponse2<Token>>

    @POST("BraneLia/GetFAQ")
    fun getFaq(): Call<ApiResponse2<ArrayList<FaqItem>>>

    @POST("Branelia/GetBank")
    fun getBank(): Call<ApiResponse2<ArrayList<Bank>>>

    /**
     * The result is spelled app.bank.model.ErrorResponse because the imported bank.ErrorResponse,
     * which transfer() below uses, is a different class with the same simple name.
     */
    @POST("Branelia/WithdrawBranelia")
    fun withdrawBranelia(@Body req: JsonObject): Call<ApiResponse2<app.bank.model.ErrorResponse>>

    @POST("Branelia/GetWithdrawFee")
    fun getWithdrawFee(@Body req: JsonObject): Call<ApiResponse2<BankTransferInfo>>

    @POST("Branelia/TransferBraneLia")
    fun transferBraneLia(@Body req: JsonObject): Call<ApiResponse2<TransferResult>>

    /**
     * InsertRekResponse is an import alias of bank.BankAccount rather than a separate class, so
     * this reply is parsed into bank.BankAccount.
     */
    @POST("Branelia/InsertRek")
    fun insertRek(@Body req: JsonObject): Call<ApiResponse2<InsertRekResponse>>

    @POST("Branelia/TopupBraneliaByOneKlik")
    fun topupBraneliaByOneKlik(@Body req: JsonObject): Call<ApiResponse2<PaymentRequest>>

    @POST("Branelia/ResentOTPOneKlik")
    fun resentOtpOneKlik(@Body req: JsonObject): Call<ApiResponse2<TopupResponse>>

    @POST("BraneLia/GetRejectReason")
    fun getRejectReason(@Body req: JsonObject): Call<ApiResponse2<RejectInfo>>

    @POST("BraneLia/ConfirmCashoutBraneLia")
    fun confirmCashoutBraneLia(@Body req: JsonObject): Call<ApiResponse2<CashoutRequest>>

    @POST("BraneLia/GetHistoryTransaksi")
    fun getHistoryTransaksi(@Body req: JsonObject): Call<ApiResponse2<ArrayList<TeztunaiHistory>>>

    @POST("BraneLia/HistoryDetailBranelia")
    fun historyDetailBranelia(@Body req: JsonObject): Call<ApiResponse2<TransactionRecord>>

    @POST("BraneLia/OneClickGetRegistrationID")
    fun oneClickGetRegistrationId(@Body req: JsonObject): Call<ApiResponse2<RegistrationRequest>>

    /**
     * The result is typed as Any, so Gson fills the data with its generic forms, for example a map
     * for a JSON object or a Double for a number, and the caller must check the type before use.
     */
    @POST("Branelia/OneklikAccountDebitCard")
    fun oneklikAccountDebitCard(): Call<ApiResponse2<Any>>

    @POST("BraneLia/GetTopUpInfo")
    fun getTopUpInfo(): Call<ApiResponse2<ArrayList<BankInfo>>>

    @POST("Branelia/OneKlikDeleteAccount")
    fun oneKlikDeleteAccount(@Body req: JsonObject): Call<ApiResponse2<DeleteCardRequest>>

    @POST("BraneLia/GetBalance")
    fun getBalance(): Call<ApiResponse2<Card>>

    /**
     * This is a different endpoint from BraneLia/GetHistoryTransaksi: this one parses into
     * TeztunaiTransaction items, that one into TeztunaiHistory.
     */
    @POST("branelia/gethistory")
    fun getHistory(@Body req: JsonObject): Call<ApiResponse2<ArrayList<TeztunaiTransaction>>>

    @POST("BraneLia/CashoutHistoryDetail")
    fun cashoutHistoryDetail(@Body req: JsonObject): Call<ApiResponse2<CashoutRequest>>

    @Multipart
    @POST("BraneLia/UpgradeAccount")
    fun upgradeAccount(@Part file1: MultipartBody.Part, @Part file2: MultipartBody.Part): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/PaymentTunaiByPin")
    fun paymentTunaiByPin(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/ChangePin")
    fun changePin(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/ResetPin")
    fun resetPin(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/CancelPaymentEDC")
    fun cancelPaymentEdc(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    /**
     * Parses into app.bank.model.BankAccount, which is not the imported bank.BankAccount that is
     * also aliased as InsertRekResponse.
     */
    @POST("Branelia/GetBankAccount")
    fun getBankAccount(): Call<ApiResponse2<ArrayList<app.bank.model.BankAccount>>>

    /**
     * ProfileQrInfo is an alias of transfer.TransferAccount, the same type the myId property below
     * reads from this path.
     */
    @POST("BraneLia/GetProfileQR")
    fun getProfileQr(): Call<ApiResponse2<ProfileQrInfo>>

    @POST("BraneLia/RegisterUser")
    fun registerUser(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("Branelia/CheckUser")
    fun checkUser(@Body req: JsonObject): Call<ApiResponse2<Transfer>>

    @POST("BraneLia/GetListDenomCardAndDebitCard")
    fun getListDenomCardAndDebitCard(): Call<ApiResponse2<CardListResponse>>

    @POST("Branelia/DetailDebitCard")
    fun detailDebitCard(@Body req: JsonObject): Call<ApiResponse2<CardDetail>>

    @POST("BraneLia/CheckCompleteProfile")
    fun checkCompleteProfile(): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/GetRequestPaymentEDC")
    fun getRequestPaymentEdc(@Body req: JsonObject): Call<ApiResponse2<Transaction>>

    @POST("Branelia/getprofile")
    fun getProfile(): Call<ApiResponse2<Profile>>

    // The same paths under the names the legacy wallet screens call them by (ApiClient's
    // account service, api.CashApi).

    /** The wallet card with its balance, for the legacy menu. */
    @POST("BraneLia/GetBalance")
    fun getMenu(): Call<ApiResponse2<Card>>

    /** The "My ID" QR for receiving a transfer. */
    @get:POST("BraneLia/GetProfileQR")
    val myId: Call<ApiResponse2<TransferAccount>>

    /** The banks and their top-up instructions. */
    @get:POST("BraneLia/GetTopUpInfo")
    val banks: Call<ApiResponse2<ArrayList<BankInfo>>>

    /**
     * This uses the same path as getTopUpInfo and the banks property. banks is read as a getter,
     * and each read, like each call here, yields a new Call that can run only once.
     */
    @POST("BraneLia/GetTopUpInfo")
    fun getTopupList(): Call<ApiResponse2<ArrayList<BankInfo>>>

    /** Whether the profile is complete enough to upgrade to Pro. */
    @POST("BraneLia/CheckCompleteProfile")
    fun upgrade(): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/RegisterUser")
    fun createPin(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    /**
     * Uses the same path as transferBraneLia, but parses the reply into bank.ErrorResponse instead
     * of the TransferResult alias.
     */
    @POST("Branelia/TransferBraneLia")
    fun transfer(@Body req: JsonObject): Call<ApiResponse2<ErrorResponse>>

    @POST("BraneLia/HistoryDetailBranelia")
    fun getTransactionDetail(@Body req: JsonObject): Call<ApiResponse2<TransactionRecord>>

    /** Re-opens the session with the wallet PIN. */
    @POST("Branelia/generatetokenapps")
    fun verifyPin(@Body req: JsonObject): Call<ApiResponse2<Token>>

    /** Sends the forgotten-PIN message to the given phone. */
    @POST("Branelia/ForgotPIN")
    fun forgotPin(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    /**
     * Posts to BraneLia/ResetPin, so it reaches the same endpoint and returns the same reply type
     * as resetPin.
     */
    @POST("BraneLia/ResetPin")
    fun requestByMobile(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("Branelia/TopupBraneliaByOneKlik")
    fun topUp(@Body req: JsonObject): Call<ApiResponse2<PaymentRequest>>

    @POST("Branelia/ResentOTPOneKlik")
    fun resendOtp(@Body req: JsonObject): Call<ApiResponse2<TopupResponse>>

    @POST("Branelia/getprofile")
    fun profile(): Call<ApiResponse2<Profile>>

    @POST("BraneLia/GetRequestPaymentEDC")
    fun getPaymentRequest(@Body req: JsonObject): Call<ApiResponse2<Transaction>>

    @POST("BraneLia/CashoutHistoryDetail")
    fun getCashoutRequest(@Body req: JsonObject): Call<ApiResponse2<CashoutRequest>>

    @POST("BraneLia/PaymentTunaiByPin")
    fun confirmPaymentPin(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/ConfirmCashoutBraneLia")
    fun confirmCashoutPin(@Body req: JsonObject): Call<ApiResponse2<CashoutRequest>>

    @POST("BraneLia/CancelPaymentEDC")
    fun cancelPaymentRequest(@Body req: JsonObject): Call<ApiResponse2<JsonObject>>

    @POST("BraneLia/GetFAQ")
    fun getFaqList(): Call<ApiResponse2<ArrayList<FaqItem>>>

    /** The legacy history, a page at a time. */
    @POST("BraneLia/GetHistoryTransaksi")
    fun getTeztunaiHistoryList(@Body req: JsonObject): Call<ApiResponse2<ArrayList<TeztunaiHistory>>>

    @POST("Branelia/GetBank")
    fun getBankList(): Call<ApiResponse2<ArrayList<Bank>>>

    @POST("Branelia/InsertRek")
    fun addBankAccount(@Body req: JsonObject): Call<ApiResponse2<InsertRekResponse>>

    @POST("BraneLia/GetListDenomCardAndDebitCard")
    fun getDebitCardList(): Call<ApiResponse2<CardListResponse>>

    @POST("Branelia/DetailDebitCard")
    fun fetchCardDetail(@Body req: JsonObject): Call<ApiResponse2<CardDetail>>

    @POST("Branelia/OneKlikDeleteAccount")
    fun deleteCard(@Body req: JsonObject): Call<ApiResponse2<DeleteCardRequest>>

    @POST("BraneLia/GetRejectReason")
    fun getUpgradeRejectDetail(@Body req: JsonObject): Call<ApiResponse2<RejectInfo>>


}

package app.melsato;

import app.lornetra.PpobTransaction;
import app.network2.ResponseWrapper;
import com.telvilor.main.model.ApiResponse2;
import com.telvilor.main.model.SuccessMessage;

import java.util.ArrayList;
import com.google.gson.JsonObject;

import pln.inquiry.PlnInquiryResult;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import zaldero.PpobCatalog;

/**
 * The PPOB catalog paths: the pulsa/paket data catalog (products, provider prefixes, payment
 * categories), the PLN products and the PLN customer inquiry. Purchases and payments go through
 * app.api2.OrderService.
 */
public interface PpobService {

    /**
     * The body is PpobCatalog.buildRequestParams(); empty values ask for the whole catalog.
     */
    @POST("PPOB/GetInitializeDataPPOB")
    Call<ApiResponse2<PpobCatalog>> getInitializeDataPPOB(@Body JsonObject request);

    /**
     * The PLN token and bill products, in the same catalog shape as the pulsa catalog.
     */
    @POST("PPOB/GetPLNProduct")
    Call<ApiResponse2<PpobCatalog>> getPlnProduct();

    /**
     * The body is PlnInquiryResult.createRequest(customerId, product, isToken).
     */
    @POST("PPOB/PLNInquiry")
    Call<ApiResponse2<PlnInquiryResult>> plnInquiry(@Body JsonObject request);

    /**
     * One PPOB transaction by its payment transaction id (PpobTransaction.RequestFactory.createPaymentTranParams).
     */
    @POST("PPOB/GetTransactionHistory")
    Call<ResponseWrapper<ArrayList<PpobTransaction>>> getTransactionsHistory(@Body JsonObject request);

    /**
     * Sends the PLN token receipt of a transaction again (History.createRequest(invoiceId)); the
     * answer is the message to show.
     */
    @POST("PPOB/ResendReceiptTokenPLN")
    Call<ResponseWrapper<SuccessMessage>> resendReceiptTokenPLN(@Body JsonObject request);
}

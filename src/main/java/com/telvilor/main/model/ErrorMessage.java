/*
 * Turns a failed network call into one error value holding a type code, a display message and an
 * optional server error id. One getErrorMessages factory takes a Retrofit Response. It marks the
 * result as API, then maps it by HTTP status or by parsing the error body. The other takes a
 * Throwable and maps it by exception class. Callers read the result through the is... predicates,
 * which compare errorType with the int constants or errorId with fixed code strings.
 */
package com.telvilor.main.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import app.network3.ApiClient;

import logging.Logger;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ErrorMessage {
    /**
     * Values for errorType. UNKNOWN equals the int default, so any instance whose type is never
     * set reports UNKNOWN. This happens in createResponseBodyNullError and for throwables that are
     * neither timeouts nor I/O errors.
     */
    public static final int UNKNOWN = 0;
    public static final int API = 1;
    public static final int ERROR_CONNECTION = 2;
    public static final int NOT_FOUND = 3;
    public static final int UNAUTHORIZED = 4;

    private int errorType;
    private String message;
    private String errorId;

    public static ErrorMessage createCustomError(String message, int errorType) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setErrorType(errorType);
        errorMessage.setMessage(message);
        return errorMessage;
    }

    /**
     * Leaves errorType at UNKNOWN and errorId null. The null-body branch of
     * getErrorMessages(Response) differs: it keeps type API.
     */
    public static ErrorMessage createResponseBodyNullError() {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setMessage("Response Body NULL");
        return errorMessage;
    }

    /**
     * Always returns a non-null object typed API. The type becomes NOT_FOUND for 404 and
     * UNAUTHORIZED for 401. Statuses 500, 404, 403, 401, 408 and 504 get a fixed message with the
     * status as errorId, so a 401 prints as "Unauthorized [401]". For any other status the error
     * body is parsed as ApiResponse2.
     */
    public static ErrorMessage getErrorMessages(Response<?> response) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setErrorType(ErrorMessage.API);

        if (response == null) {
            errorMessage.setMessage("Response NULL");
        } else {
            ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
                try {
                    int statusCode = response.code();

                    if (statusCode == 500) {
                        errorMessage.setError("Maaf, sedang ada perbaikan, silahkan dicoba beberapa saat lagi", "500");
                    } else if (statusCode == 404) {
                        errorMessage.setError("Not Found", "404");
                        errorMessage.setErrorType(ErrorMessage.NOT_FOUND);
                    }  else if (statusCode == 403) {
                        errorMessage.setError("Forbiden", "403");
                    } else if (statusCode == 401) {
                        errorMessage.setError("Unauthorized", "401");
                        errorMessage.setErrorType(ErrorMessage.UNAUTHORIZED);
                    }
                    else if (statusCode == 408 || statusCode == 504) {
                        errorMessage.setError("Request Time Out", String.valueOf(statusCode));
                    } else {
                        // string() reads the whole body, so it can be consumed only once. A read
                        // failure lands in the IOException branch and malformed JSON in the
                        // JsonSyntaxException branch. Gson returns null for an empty body, which
                        // leads to the Response NULL message.
                        ApiResponse2 apiResponse = ApiClient.getGson().fromJson(responseBody.string(), ApiResponse2.class);
                        if (apiResponse != null) {
                            // If response data is present, both the server's error text and its id
                            // are kept, so the id predicates can match. Otherwise only the
                            // top-level message is kept and errorId stays null.
                            if (apiResponse.getResponseData() != null) {
                                errorMessage.setError(apiResponse.getResponseData().getErrorText(),
                                        apiResponse.getResponseData().getErrorId());
                            } else {
                                errorMessage.setMessage(apiResponse.getResponseMessage());
                            }
                        } else {
                            Logger.log("response data null");
                            errorMessage.setMessage("Response NULL");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    errorMessage.setMessage("Jsonexception");
                } catch (IOException e) {
                    errorMessage.setMessage("IOException");
                }
            } else {
                errorMessage.setMessage("Response Body NULL");
            }
        }

        return errorMessage;
    }

    /**
     * The message starts as "Error : " plus the throwable's message and is replaced only in the
     * matched cases. t must be non-null because getMessage is called first.
     */
    public static ErrorMessage getErrorMessages(Throwable t) {
        Logger.log("Error : " + t.getMessage());
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setMessage("Error : " + t.getMessage());

        // Order matters here. SocketTimeoutException is itself an IOException, so testing for
        // timeouts first keeps them reported as Request Time Out rather than as the generic
        // connection message.
        if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
            errorMessage.setErrorType(ErrorMessage.ERROR_CONNECTION);
            errorMessage.setMessage("Request Time Out");
        } else if (t instanceof IOException) {
            errorMessage.setErrorType(ErrorMessage.ERROR_CONNECTION);
            errorMessage.setMessage("Terjadi kesalahan koneksi, silahkan cek koneksi anda");
        } else if (t instanceof JsonSyntaxException) {
            errorMessage.setMessage("Error response format (JsonSyntaxException)");
        }

        return errorMessage;
    }

    public String getErrorId() {
        return errorId;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Server error ids matched by the predicates below. They are compared as exact strings, so
     * leading zeros count: "0011" does not match "11".
     */
    private static final String USER_ALREADY_EXIST      = "0011";
    private static final String USER_NOT_REGISTERED     = "0012";
    private static final String PROFILE_NOT_COMPLETE    = "0001";
    private static final String AGILE_PROBLEM           = "0075";
    private static final String NOT_ENOUGH_BRANELIA_BALLANCE = "2103";
    private static final String PLN_MANUAL_ADVICE = "99";
    private static final String LOGIN_USER_EMAIL_NOT_VERIFIED = "0073";
    private static final String DRANOTO_PROMO_NOT_FOUND = "0007";
    private static final String CARD_HAS_BEEN_REGISTERED = "0043";
    private static final String CARD_SUSPEND = "0059";
    private static final String DELETE_CARD_HAVE_LOYALTY = "0045";
    private static final String CASHBACK_EXPIRED = "1704";
    private static final String MEMBERSHIP_CARD_NUMBER_NOT_FOUND = "0305";
    private static final String MEMBERSHIP_PHONE_NUMBER_NOT_VALID = "0306";
    private static final String DRANOTO_EXPIRED = "0029";

    /**
     * Every id predicate uses TextUtils.equals, which returns false when only one side is null. So
     * with a null errorId, every id predicate returns false.
     */
    public boolean isCashbackExpired() {
        return TextUtils.equals(CASHBACK_EXPIRED, getErrorId());
    }

    public boolean isCardHaveLoyalty() {
        return TextUtils.equals(DELETE_CARD_HAVE_LOYALTY, getErrorId());
    }

    public boolean isCardSuspend() {
        return TextUtils.equals(CARD_SUSPEND, getErrorId());
    }

    public boolean isCardHasBeenRegistered() {
        return TextUtils.equals(CARD_HAS_BEEN_REGISTERED, getErrorId());
    }

    public boolean isDranoToPromoNotFound() {
        return TextUtils.equals(DRANOTO_PROMO_NOT_FOUND, getErrorId());
    }

    public boolean isLoginEmailNotVerified(){
        return TextUtils.equals(LOGIN_USER_EMAIL_NOT_VERIFIED, getErrorId());
    }

    public boolean isAPIError(){
        return errorType == API;
    }

    public boolean isConnectionError(){
        return errorType == ERROR_CONNECTION;
    }

    public boolean isNotfoundErrorType(){
        return errorType == NOT_FOUND;
    }

    public boolean isAgileProblem(){
        return TextUtils.equals(AGILE_PROBLEM, getErrorId());
    }

    /**
     * Combines a type check with an id check. It is true for a 404 response or for the
     * DRANOTO_PROMO_NOT_FOUND server id.
     */
    public boolean isEmptyOrNotFound(){
        return isNotfoundErrorType() || isDranoToPromoNotFound();
    }

    public boolean isNotEnoughBraneliaBalance() {
        return TextUtils.equals(NOT_ENOUGH_BRANELIA_BALLANCE, getErrorId());
    }

    public boolean isUserNotRegistered() {
        return TextUtils.equals(USER_NOT_REGISTERED, getErrorId());
    }

    public boolean isUserProfileNotComplete() {
        return TextUtils.equals(PROFILE_NOT_COMPLETE, getErrorId());
    }

    /**
     * getErrorMessages(Response) uses this for every case that has an id, so message and errorId
     * are always set together there.
     */
    public void setError(String message, String errorId) {
        setMessage(message);
        setErrorId(errorId);
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setErrorType(int errorType){
        this.errorType = errorType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isPLNManualAdvice() {
        return TextUtils.equals(PLN_MANUAL_ADVICE, getErrorId());
    }

    public boolean isUnauthorized(){
        return errorType == UNAUTHORIZED;
    }

    public boolean isMembershipCardNumberNotFound(){
        return TextUtils.equals(MEMBERSHIP_CARD_NUMBER_NOT_FOUND, getErrorId());
    }

    public boolean isMembershipPhoneNumberNotValid(){
        return TextUtils.equals(MEMBERSHIP_PHONE_NUMBER_NOT_VALID, getErrorId());
    }

    public boolean isDranoToExpired(){
        return TextUtils.equals(DRANOTO_EXPIRED, getErrorId());
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty covers both null and "", so an error without an id prints just its
        // message. Otherwise the id is appended, as in "Not Found [404]".
        if(TextUtils.isEmpty(this.errorId)){
            return this.message;
        }
        return this.message + " [" + this.errorId + "]" ;
    }
}

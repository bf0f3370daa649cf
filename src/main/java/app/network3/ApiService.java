/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: Retrofit builds an
 * implementation whose methods each return an unsent Call, and no request goes out until the
 * caller executes or enqueues that Call. Every endpoint is a POST. Most take a Gson JsonObject as
 * the request body, and each reply is decoded into one of two envelope types, ResponseWrapper or
 * ApiResponse2, around the payload model. Some paths are declared twice with different envelopes.
 * The default methods at the end only forward to annotated ones, so they share those methods'
 * paths, bodies and reply types.
 */
package app.network3;

import com.telvilor.main.dranoto.model.DranoTo;
import com.telvilor.main.dranoto.model.DranoToDetail;
import com.telvilor.main.dranoto.model.DranoToForYou;
import com.telvilor.main.dranoto.model.DranoToPromoDetail;
import com.telvilor.main.dranoto.model.DranoToSegregation;
import com.telvilor.main.dranoto.model.ProfileByPhone;
import com.telvilor.main.model.ApiResponse2;
import com.telvilor.main.model.CheckUser;
import com.telvilor.main.model.CsPhone;
import com.telvilor.main.model.History;
import com.telvilor.main.model.MGMData;
import com.telvilor.main.model.MonthHistory;
import com.telvilor.main.model.Otp;
import com.telvilor.main.model.PendingTransaction;
import com.telvilor.main.model.Point;
import com.telvilor.main.model.PromoCode;
import com.telvilor.main.model.SuccessMessage;
import com.telvilor.main.model.TeaserDetail;
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling;
import com.telvilor.main.model.reward.BonusPoint;
import com.telvilor.main.model.reward.CheckDailyPointAndRefRewardCasino;
import com.telvilor.main.ppob.homeppob.model.PaymentCode;
import com.telvilor.main.profile.model.Profile;

import app.network2.ResponseWrapper;
import app.promo.CashbackDetail;
import app.promo.CashbackVoucher;
import app.promo.PromoResponse;
import app.forgotpassword.ForgotPasswordRequest;
import app.transaction.Transaction;
import app.cashback4.CashbackInfo;
import payment3.BillPayment;
import outlet.model.Voucher;
import outlet.model.Outlet;
import outlet.model.OutletPromo;
import outlet.model.OutletItem;
import outlet.model.Store;
import card.CardInfo;
import app.notification2.PushNotification;
import app.notification2.NotificationGroup;
import app.outlet.OutletDetail;
import app.outlet.RecentSearch;
import game.MobileGame;
import game.PurchaseRequest;
import game.GameDetail;
import game.PaymentResult;
import region.City;
import region.Village;
import app.popupbanner.PopUpBanner;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import okhttp3.MultipartBody;

/**
 * Retrofit.create needs an interface. Its annotated abstract methods become requests, while
 * default methods run as ordinary Java code and issue a request only through the abstract method
 * they call.
 */
public interface ApiService {

    /**
     * The reply uses the ApiResponse2 envelope. checkAppVersionAndProfiling below passes the same
     * JsonObject straight to this method, so both build an identical request.
     */
    @POST("layout/getAppVersionAndProfiling")
    Call<ApiResponse2<CheckVersionAndAppProfiling>> getAppVersionAndProfiling(@Body JsonObject requestVersionAndProfiling);

    default Call<ApiResponse2<CheckVersionAndAppProfiling>> checkAppVersionAndProfiling(JsonObject requestVersionAndProfiling) {
        return getAppVersionAndProfiling(requestVersionAndProfiling);
    }

    @POST("Search/DeleteRecent")
    Call<ResponseWrapper<JsonObject>> deleteRecentSearch();

    @Multipart
    @POST("Customer/UploadProfilePicture")
    Call<ResponseWrapper<Profile>> uploadProfilePicture(@Part MultipartBody.Part imageFile);

    @POST("DranoTo/GetMyDranoToSegregation")
    Call<ResponseWrapper<ArrayList<DranoToSegregation>>> getMyDranoToSegregation(@Body JsonObject request);

    @POST("Cashback/GetPromoCodeList")
    Call<ResponseWrapper<ArrayList<CashbackVoucher>>> getPromoCodeList(@Body JsonObject request);

    @POST("User/ChangeUserPassword")
    Call<ResponseWrapper<JsonObject>> changeUserPassword(@Body JsonObject request);

    @POST("Card/GetDailyPoint")
    Call<ResponseWrapper<CheckDailyPointAndRefRewardCasino>> getDailyPoint(@Body JsonObject request);

    /**
     * There are two virtual-account routes: this one replies in ResponseWrapper, and
     * paymentgateway/getvirtualaccount below replies in ApiResponse2. Both decode to PaymentCode,
     * and their paths differ in letter case as written.
     */
    @POST("PaymentGateway/GetVirtualAccountNumber")
    Call<ResponseWrapper<PaymentCode>> getVirtualAccountNumber(@Body JsonObject request);

    @POST("paymentgateway/getvirtualaccount")
    Call<ApiResponse2<PaymentCode>> getVirtualAccount(@Body JsonObject request);

    @POST("BraneLia/GetPendingTransET")
    Call<ApiResponse2<BillPayment>> getPendingBraneLiaTransaction(@Body JsonObject request);

    @POST("Dranoto/GetDranoToPromoAndDeals")
    Call<ApiResponse2<ArrayList<OutletItem>>> getDranoToPromoAndDeals(@Body JsonObject request);

    /**
     * Store/GetStoreByOutlet is also declared as getStoreByOutletList with the ApiResponse2
     * envelope. Both send the same request and differ only in how the reply is decoded, so the
     * caller must pick the one whose envelope matches the server's JSON.
     */
    @POST("Store/GetStoreByOutlet")
    Call<ResponseWrapper<ArrayList<Store>>> getStoreByOutlet(@Body JsonObject request);

    @POST("Store/GetStoreByOutlet")
    Call<ApiResponse2<ArrayList<Store>>> getStoreByOutletList(@Body JsonObject request);

    @POST("Store/GetNearby")
    Call<ResponseWrapper<ArrayList<Store>>> getNearbyStores(@Body JsonObject request);

    @POST("Notification/GetUserNotificationSetting")
    Call<ApiResponse2<ArrayList<NotificationGroup>>> getUserNotificationSetting(@Body JsonObject request);

    /**
     * This route returns an Otp model. The companion route Customer/VerifyPointMigrationOTP below
     * replies with a bare JsonObject, so any result fields there have to be read by key.
     */
    @POST("Customer/PointMigrationOTP")
    Call<ApiResponse2<Otp>> requestPointMigrationOtp(@Body JsonObject request);

    @POST("Game/GetGameDetail")
    Call<ResponseWrapper<GameDetail>> getGameDetail(@Body JsonObject request);

    @POST("Notification/UpdateNotificationIsRead")
    Call<ApiResponse2<JsonObject>> updateNotificationIsRead(@Body JsonObject request);

    @POST("Customer/VerifyPointMigrationOTP")
    Call<ApiResponse2<JsonObject>> verifyPointMigrationOtp(@Body JsonObject request);

    @POST("DranoTo/BulkBuyVoucherByRedeemPoint")
    Call<ApiResponse2<ArrayList<DranoTo>>> bulkBuyDranoToByRedeemPoint(@Body JsonObject request);

    @POST("customer/verifyemail")
    Call<ResponseWrapper<Otp>> verifyEmail(@Body JsonObject request);

    @POST("Outlet/GetOutletPromo")
    Call<ApiResponse2<ArrayList<OutletPromo>>> getOutletPromo(@Body JsonObject request);

    @POST("region/getvillage")
    Call<ApiResponse2<ArrayList<Village>>> getVillages(@Body JsonObject request);

    @POST("Search/GetRecentSearch")
    Call<ResponseWrapper<ArrayList<RecentSearch>>> getRecentSearch();

    @POST("Cashback/GetPromoCodeDetail")
    Call<ResponseWrapper<CashbackDetail>> getPromoCodeDetail(@Body JsonObject request);

    /**
     * This is one of three game top-up routes, along with topUpGameByRedeemPoint and
     * topUpGameByBraneLia. All three reply with PaymentResult in ResponseWrapper, so their result
     * handling can be shared.
     */
    @POST("Game/TopUpGameBySeltabex")
    Call<ResponseWrapper<PaymentResult>> topUpGameBySeltabex(@Body JsonObject request);

    @POST("Cashback/PromoCodeAdd")
    Call<ResponseWrapper<PromoResponse>> addPromoCode(@Body JsonObject request);

    /** The e-card program of a promo code (PromoCode.createRequest(code, mobileNumber)), for creating an e-card with it. */
    @POST("Card/ApplyPromoCode")
    Call<ApiResponse2<PromoCode>> applyPromoCode(@Body JsonObject request);

    @POST("region/getcity")
    Call<ApiResponse2<ArrayList<City>>> getCities(@Body JsonObject request);

    @POST("Dashboard/InsertShowCase")
    Call<ApiResponse2<JsonObject>> insertShowCase(@Body JsonObject request);

    /**
     * This path is declared again as getMerchantOutletsResult, which decodes into ResponseWrapper
     * instead. The path and body type are the same; only the envelope differs.
     */
    @POST("merchant/getmerchantoutlet")
    Call<ApiResponse2<ArrayList<Outlet>>> getMerchantOutlets(@Body JsonObject request);

    @POST("Card/GetMonthHistory")
    Call<ResponseWrapper<ArrayList<MonthHistory>>> getMonthHistory();

    /**
     * This route generates the OTP that customer/verifymobilenumberotp checks. That verify path is
     * declared twice, as verifyMobilePhoneNumber and verifyMobileNumberOtp, with the same envelope
     * and Profile reply.
     */
    @POST("customer/generatemobilenumberotp")
    Call<ResponseWrapper<Otp>> generateMobileNumberOtp(@Body JsonObject request);

    /** Checks the OTP sent to the user's phone; the answer is the profile with the phone verified. */
    @POST("customer/verifymobilenumberotp")
    Call<ResponseWrapper<Profile>> verifyMobilePhoneNumber(@Body JsonObject request);

    @POST("customer/getprofile")
    Call<ResponseWrapper<Profile>> getProfile();

    @POST("DranoTo/GetDranoToDetail")
    Call<ApiResponse2<DranoToDetail>> getDranoToDetail(@Body JsonObject request);

    /**
     * This route is also declared as getDranoToPromoDetailResult with ResponseWrapper.
     */
    @POST("Dranoto/GetDranoToPromoDetail")
    Call<ApiResponse2<DranoToPromoDetail>> getDranoToPromoDetail(@Body JsonObject request);

    @POST("Game/GetGameList")
    Call<ResponseWrapper<ArrayList<MobileGame>>> getGameList();

    @POST("dranoto/updateevoucherwishlist")
    Call<ApiResponse2<JsonObject>> updateDranoToWishlist(@Body JsonObject request);

    @POST("Search/GetLatestDranoto")
    Call<ResponseWrapper<ArrayList<DranoToPromoDetail>>> getLatestEVouchers(@Body JsonObject request);

    @POST("program/getmgmdata")
    Call<ResponseWrapper<MGMData>> getMgmData();

    @POST("Feature/GetDetailFeature")
    Call<ResponseWrapper<TeaserDetail>> getFeatureDetail(@Body JsonObject request);

    @POST("User/GetUser")
    Call<ResponseWrapper<CheckUser>> getUser(@Body JsonObject request);

    @POST("Program/CheckECardPromoCode")
    Call<ApiResponse2<PromoCode>> checkECardPromoCode(@Body JsonObject request);

    @POST("Card/GiveRateInApps")
    Call<ResponseWrapper<SuccessMessage>> giveRateInApps();

    @POST("PINOnApp/GetPendingTransaction")
    Call<ResponseWrapper<PendingTransaction>> getPendingPinTransaction(@Body JsonObject request);

    @POST("PINOnApp/VerifyRedeemPOSByPIN")
    Call<ResponseWrapper<SuccessMessage>> verifyRedeemPosByPin(@Body JsonObject request);

    @POST("Card/IssueBonusPoint")
    Call<ApiResponse2<BonusPoint>> issueBonusPoint(@Body JsonObject request);

    @POST("Customer/GetProfileByPhone")
    Call<ResponseWrapper<ProfileByPhone>> getProfileByPhone(@Body JsonObject request);

    @POST("DranoTo/GetListDranoTo")
    Call<ResponseWrapper<ArrayList<DranoToForYou>>> getDranoToList(@Body JsonObject request);

    /**
     * This is the same route as getDranoToPromoDetail, decoded into ResponseWrapper.
     */
    @POST("Dranoto/GetDranoToPromoDetail")
    Call<ResponseWrapper<DranoToPromoDetail>> getDranoToPromoDetailResult(@Body JsonObject request);

    @POST("BraneLia/PaymentTunaiByPIN")
    Call<ApiResponse2<SuccessMessage>> payTunaiByPin(@Body JsonObject request);

    @POST("Feature/TeaserLikeAndDislike")
    Call<ResponseWrapper<TeaserDetail>> likeOrDislikeTeaser(@Body JsonObject request);

    @POST("Dashboard/PopUpBannerMarketing")
    Call<ResponseWrapper<PopUpBanner>> getPopUpBannerMarketing();

    @POST("Customer/Logout")
    Call<ResponseWrapper<SuccessMessage>> logout();

    @POST("Cashback/PromoCodeDelete")
    Call<ResponseWrapper<PromoResponse>> deletePromoCode(@Body JsonObject request);

    @POST("Dashboard/OutletStoreSearch")
    Call<ApiResponse2<ArrayList<Outlet>>> searchOutletStores(@Body JsonObject request);

    @POST("DranoTo/RedeemMyVoucher")
    Call<ApiResponse2<DranoToDetail>> redeemMyVoucher(@Body JsonObject request);

    @POST("DranoTo/GetMyDranoToCaseTransfer")
    Call<ApiResponse2<ArrayList<DranoTo>>> getMyDranoToCaseTransfer(@Body JsonObject request);

    @POST("Card/GetCardUserOwner")
    Call<ApiResponse2<CardInfo>> getCardUserOwner(@Body JsonObject request);

    @POST("Dashboard/DranoToSearch")
    Call<ApiResponse2<ArrayList<Voucher>>> searchEVouchers(@Body JsonObject request);

    @POST("Notification/GetNotificationHistory")
    Call<ApiResponse2<ArrayList<PushNotification>>> getNotificationHistory(@Body JsonObject request);

    @POST("Store/GetStoreDetail")
    Call<ApiResponse2<Store>> getStoreDetail(@Body JsonObject request);

    @POST("Game/TopUpGameByReedemPoint")
    Call<ResponseWrapper<PaymentResult>> topUpGameByRedeemPoint(@Body JsonObject request);

    @POST("Cashback/GetBundleCashbackAndBooking")
    Call<ApiResponse2<ArrayList<CashbackInfo>>> getBundleCashbackAndBooking(@Body JsonObject request);

    /**
     * Unlike most methods here, the body is a typed ForgotPasswordRequest, which the Retrofit
     * converter serializes. Renaming its fields therefore changes the JSON that is sent.
     */
    @POST("Customer/ForgotPassword")
    Call<ResponseWrapper<SuccessMessage>> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * A whole Profile is sent as the body and a Profile comes back in ResponseWrapper. The same
     * model type is serialized on the way out and decoded on the way in, so a field change affects
     * both directions.
     */
    @POST("customer/setprofile")
    Call<ResponseWrapper<Profile>> setProfile(@Body Profile request);

    /**
     * This shares its reply type with searchEVouchers and getDranoToPromoListByPromoCode: a list
     * of Voucher in ApiResponse2. One list handler can decode all three.
     */
    @POST("DranoTo/GetDranoToPromoList")
    Call<ApiResponse2<ArrayList<Voucher>>> getDranoToPromoList(@Body JsonObject request);

    @POST("Game/ValidateGameUser")
    Call<ResponseWrapper<PurchaseRequest>> validateGameUser(@Body JsonObject request);

    @POST("user/setuserfirebase")
    Call<ApiResponse2<JsonObject>> setUserFirebase(@Body JsonObject request);

    @POST("BraneLia/TopUpGameByBraneLia")
    Call<ResponseWrapper<PaymentResult>> topUpGameByBraneLia(@Body JsonObject request);

    @POST("Notification/UpdateNotificationSetting")
    Call<ApiResponse2<ArrayList<NotificationGroup>>> updateNotificationSetting(@Body JsonObject request);

    @POST("Search/Searching")
    Call<ResponseWrapper<ArrayList<OutletDetail>>> search(@Body JsonObject request);

    /**
     * This duplicates verifyMobilePhoneNumber, with the same path, body type and reply. Either
     * name produces the same request.
     */
    @POST("customer/verifymobilenumberotp")
    Call<ResponseWrapper<Profile>> verifyMobileNumberOtp(@Body JsonObject request);

    @POST("Card/GetLoyaltyCardTransaction")
    Call<ApiResponse2<ArrayList<Transaction>>> getLoyaltyCardTransactions(@Body JsonObject request);

    @POST("Customer/GetCustomerServiceMobile")
    Call<ResponseWrapper<CsPhone>> getCustomerServiceMobile();

    /**
     * app.outlet.Outlet is written out in full because the simple name Outlet in this file already
     * means the imported outlet.model.Outlet, which getMerchantOutlets and searchOutletStores
     * return.
     */
    @POST("Search/GetPopularSearch")
    Call<ResponseWrapper<ArrayList<app.outlet.Outlet>>> getPopularSearch();

    @POST("merchant/getmerchantoutlet")
    Call<ResponseWrapper<ArrayList<Outlet>>> getMerchantOutletsResult(@Body JsonObject request);

    @POST("Card/GetHistoryByMonth")
    Call<ResponseWrapper<ArrayList<History>>> getHistoryByMonth(@Body JsonObject request);

    /**
     * This is the second declaration of Outlet/GetOutletPromo. getOutletPromo decodes the reply as
     * ApiResponse2; this one decodes it as ResponseWrapper.
     */
    @POST("Outlet/GetOutletPromo")
    Call<ResponseWrapper<ArrayList<OutletPromo>>> getOutletPromoResult(@Body JsonObject request);

    @POST("Dranoto/GetDranoToPromoListByPromoCode")
    Call<ApiResponse2<ArrayList<Voucher>>> getDranoToPromoListByPromoCode(@Body JsonObject request);

    @POST("Card/GetEzeepoints")
    Call<ResponseWrapper<ArrayList<Point>>> getEzeepoints();

    @POST("Search/InsertPopularSearch")
    Call<ResponseWrapper<JsonObject>> insertPopularSearch(@Body JsonObject request);

    /**
     * game.Transaction is qualified because the imported Transaction is
     * app.transaction.Transaction, which getLoyaltyCardTransactions uses.
     */
    @POST("Game/GetHistoryTopupGamesDetail")
    Call<ResponseWrapper<game.Transaction>> getTopupGameHistoryDetail(@Body JsonObject request);

    /** The same route as getTopupGameHistoryDetail: one game voucher purchase (the payment detail screen's game voucher), by its tgame id. */
    @POST("Game/GetHistoryTopupGamesDetail")
    Call<ResponseWrapper<game.Transaction>> getHistoryLanmeRixDetail(@Body JsonObject request);

    @POST("User/CheckReferralCode")
    Call<ApiResponse2<JsonObject>> checkReferralCode(@Body JsonObject request);

    @POST("Dranoto/BulkTransferDranoTo")
    Call<ResponseWrapper<SuccessMessage>> bulkTransferDranoTo(@Body JsonObject request);

    // The methods above under the names other callers use, each for the same path.

    default Call<ResponseWrapper<SuccessMessage>> giveRatingInApps() {
        // Retrofit builds a new Call on each invocation, so each forwarding method below returns a
        // fresh, unsent Call rather than a shared one. Executing one does not affect later calls.
        return giveRateInApps();
    }

    default Call<ResponseWrapper<CheckUser>> checkIsEmailRegistered(JsonObject request) {
        // The caller's body goes unchanged to User/GetUser. The reply is the CheckUser model, and
        // whether the email is registered has to be read from that model.
        return getUser(request);
    }

    default Call<ResponseWrapper<JsonObject>> deleleteRecentSearch() {
        return deleteRecentSearch();
    }

    default Call<ResponseWrapper<ArrayList<DranoToPromoDetail>>> getLastPromo(JsonObject request) {
        // This forwards to Search/GetLatestDranoto, whose reply list holds DranoToPromoDetail
        // items in ResponseWrapper.
        return getLatestEVouchers(request);
    }

    default Call<ResponseWrapper<CsPhone>> getCsPhone() {
        return getCustomerServiceMobile();
    }

    default Call<ApiResponse2<JsonObject>> removeShowcase(JsonObject request) {
        // The body goes unchanged to Dashboard/InsertShowCase, which is the same request
        // insertShowCase makes.
        return insertShowCase(request);
    }

    default Call<ApiResponse2<JsonObject>> updateFcmToken(JsonObject request) {
        // The body is forwarded to user/setuserfirebase. The token and any other fields must
        // already be in the caller's JsonObject, since this method adds nothing.
        return setUserFirebase(request);
    }
}

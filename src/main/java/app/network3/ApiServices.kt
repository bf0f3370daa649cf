package app.network3

import app.api2.DranoToApi
import app.api2.GiftCardApi
import app.api2.MerchantApi
import app.api2.BraneLiaApi
import app.api2.OrderService
import app.melsato.PpobService
import app.registration.RegistrationApi
import app.registration.repository.AuthenticationService
import com.telvilor.main.NativeLibrary
import loyalty.LoyaltyApi
import network.ApiClientFactory

/**
 * All clients below are built once, when this object is first used, against the same baseUrl. The
 * services ApiClient also hands out are ApiClient's; each of the others gets its own
 * SignedHeadersProvider instance.
 */
object ApiServices {

    /**
     * Each read recomputes the URL, but the clients below read it only once at initialization, so
     * later reads cannot redirect existing clients.
     */
    val baseUrl: String
        get() {
            // The build flavor is fixed to "production" in this build
            val url = when ("production") {
                "production" -> NativeLibrary.baseUrl()
                "staging" -> NativeLibrary.baseUrlStaging()
                "develop" -> NativeLibrary.baseUrlDev()
                else -> NativeLibrary.baseUrl()
            }

            return url
        }

    val sessionStore: AuthenticationService = ApiClientFactory.createService(
        url = baseUrl,
        service = AuthenticationService::class.java,
        interceptor = SignedHeadersProvider()
    )

    val authApi: DranoToApi = ApiClient.getProfileService()

    /**
     * Same DranoToApi as authApi; the only difference is the long-timeout factory method.
     */
    val authApiFactory: DranoToApi = ApiClient.getLongProfileService()

    val primaryApi: ApiService = ApiClient.getUserService()

    /**
     * Same ApiService as primaryApi, built with the long-timeout factory method instead of the
     * default one.
     */
    val primaryApiFactory: ApiService = ApiClient.getLongUserService()

    val accountApi: GiftCardApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = GiftCardApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val accountApiFactory: GiftCardApi = ApiClientFactory.createLongTimeoutService(
        url = baseUrl,
        service = GiftCardApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    /**
     * There are three LoyaltyApi clients, one from each factory method: createService here, then
     * createDefaultService, then createLongTimeoutService.
     */
    val paymentApi: LoyaltyApi = ApiClientFactory.createService(
        url = baseUrl,
        service = LoyaltyApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val paymentApiFactory: LoyaltyApi = ApiClient.getPaymentService()

    val settingsApi: LoyaltyApi = ApiClient.getLongPaymentService()

    val profileApi: MerchantApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = MerchantApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val linksApi: OrderService = ApiClient.getOrderService()

    /** The PPOB (bills) service ApiClient hands out. */
    val ppobService: PpobService = ApiClient.getPPOBService()

    val profileApiFactory: RegistrationApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = RegistrationApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    /**
     * Same RegistrationApi as profileApiFactory, built with the long-timeout factory method.
     */
    val settingsApiFactory: RegistrationApi = ApiClientFactory.createLongTimeoutService(
        url = baseUrl,
        service = RegistrationApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    /** The user service under the names the screens use. */
    val ezService: ApiService
        get() = primaryApi

    val ezServiceLongTimeOut: ApiService
        get() = primaryApiFactory

    private val sessionApi: BraneLiaApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = BraneLiaApi::class.java,
        interceptor = SignedHeadersProvider()
    )

}

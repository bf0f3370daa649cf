package app.network3

import app.api2.DranoToApi
import app.api2.GiftCardApi
import app.api2.MerchantApi
import app.api2.BraneLiaApi
import app.api2.OrderService
import app.registration.RegistrationApi
import app.registration.repository.AuthenticationService
import com.telvilor.main.NativeLibrary
import loyalty.LoyaltyApi
import network.ApiClientFactory

/**
 * All clients below are built once, when this object is first used, against the same baseUrl, and
 * each gets its own SignedHeadersProvider instance.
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

    val authApi: DranoToApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = DranoToApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    /**
     * Same DranoToApi as authApi; the only difference is the long-timeout factory method.
     */
    val authApiFactory: DranoToApi = ApiClientFactory.createLongTimeoutService(
        url = baseUrl,
        service = DranoToApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val primaryApi: ApiService = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = ApiService::class.java,
        interceptor = SignedHeadersProvider()
    )

    /**
     * Same ApiService as primaryApi, built with the long-timeout factory method instead of the
     * default one.
     */
    val primaryApiFactory: ApiService = ApiClientFactory.createLongTimeoutService(
        url = baseUrl,
        service = ApiService::class.java,
        interceptor = SignedHeadersProvider()
    )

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

    val paymentApiFactory: LoyaltyApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = LoyaltyApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val settingsApi: LoyaltyApi = ApiClientFactory.createLongTimeoutService(
        url = baseUrl,
        service = LoyaltyApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val profileApi: MerchantApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = MerchantApi::class.java,
        interceptor = SignedHeadersProvider()
    )

    val linksApi: OrderService = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = OrderService::class.java,
        interceptor = SignedHeadersProvider()
    )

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

    private val sessionApi: BraneLiaApi = ApiClientFactory.createDefaultService(
        url = baseUrl,
        service = BraneLiaApi::class.java,
        interceptor = SignedHeadersProvider()
    )

}

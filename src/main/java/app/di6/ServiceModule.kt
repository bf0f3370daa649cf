/*
 * Registers network dependencies in a Koin module: a helper bound per request, one shared
 * Retrofit, and singleton API interfaces that Retrofit turns into working implementations through
 * create. Five services resolve the registered Retrofit by type through get(), while nine build a
 * private Rx-enabled Retrofit from the same base URL inside their own definition. Koin builds each
 * single on first request and returns that same instance afterwards, so each private Retrofit is
 * made once per service and is never reachable from the container.
 */
package app.di6

import cart.CartApi
import app.product.api.ProductCategoryApi
import app.checkout.CheckoutApi
import app.checkout.api.CheckoutService
import app.api3.ContactUsApi
import app.network.customer.CustomerApi
import app.api.dashboard.DashboardApi
import org.koin.core.module.Module
import org.koin.dsl.module
import payment2.PaymentApi
import app.network.profile.ProfileApi
import app.promo.api.PromoApi
import retrofit2.Retrofit
import app.address.api.AddressService
import remote.MarketService
import app.network.service.ProductService
import wallet.WalletApi

class ServiceModule {

    companion object {

        val module: Module = module {
            // factory hands each caller a new ServiceHelper, so no helper state is shared between
            // callers.
            factory { ServiceHelper() }
            // Every get() in the first group resolves to this one instance, so changing its URL or
            // settings changes all five of those services at once.
            single { RetrofitFactory.createRetrofit(RetrofitFactory.getBaseUrl(), 1) }

            // These services share the Retrofit singleton registered above.
            single { createMainService(get()) }
            single { createProductService(get()) }
            single { createCartApi(get()) }
            single { createProductCategoryApi(get()) }
            single { createAddressService(get()) }

            // These services each get their own Retrofit instance.
            single { createPaymentApi(createRetrofit()) }
            single { createPromoApi(createRetrofit()) }
            single { createCheckoutService(createRetrofit()) }
            single { createWalletApi(createRetrofit()) }
            single { createProfileApi(createRetrofit()) }
            single { createCustomerApi(createRetrofit()) }
            single { createDashboardApi(createRetrofit()) }
            single { createContactUsApi(createRetrofit()) }
            single { createCheckoutApi(createRetrofit()) }
        }

        private fun createAddressService(retrofit: Retrofit): AddressService {
            // retrofit.create returns a proxy implementing the given interface and throws if the
            // class is not an interface; every helper below follows this pattern for its own type.
            return retrofit.create(AddressService::class.java)
        }

        private fun createCartApi(retrofit: Retrofit): CartApi {
            return retrofit.create(CartApi::class.java)
        }

        private fun createMainService(retrofit: Retrofit): MarketService {
            return retrofit.create(MarketService::class.java)
        }

        private fun createProductCategoryApi(retrofit: Retrofit): ProductCategoryApi {
            return retrofit.create(ProductCategoryApi::class.java)
        }

        /**
         * Uses the same base URL and second argument as the shared instance; only the factory
         * method differs, and the result is not registered in Koin.
         */
        private fun createRetrofit(): Retrofit {
            // The services of the second group return RxJava types, which need the Rx call adapter.
            return RetrofitFactory.createRxRetrofit(RetrofitFactory.getBaseUrl(), 1)
        }

        private fun createPaymentApi(retrofit: Retrofit): PaymentApi {
            return retrofit.create(PaymentApi::class.java)
        }

        private fun createContactUsApi(retrofit: Retrofit): ContactUsApi {
            return retrofit.create(ContactUsApi::class.java)
        }

        private fun createCheckoutApi(retrofit: Retrofit): CheckoutApi {
            return retrofit.create(CheckoutApi::class.java)
        }

        private fun createWalletApi(retrofit: Retrofit): WalletApi {
            return retrofit.create(WalletApi::class.java)
        }

        private fun createPromoApi(retrofit: Retrofit): PromoApi {
            return retrofit.create(PromoApi::class.java)
        }

        private fun createCheckoutService(retrofit: Retrofit): CheckoutService {
            return retrofit.create(CheckoutService::class.java)
        }

        private fun createCustomerApi(retrofit: Retrofit): CustomerApi {
            return retrofit.create(CustomerApi::class.java)
        }

        private fun createProfileApi(retrofit: Retrofit): ProfileApi {
            return retrofit.create(ProfileApi::class.java)
        }

        private fun createDashboardApi(retrofit: Retrofit): DashboardApi {
            return retrofit.create(DashboardApi::class.java)
        }

        /**
         * This service is registered in the first group, so it is built from the shared non-Rx
         * Retrofit rather than from createRetrofit.
         */
        private fun createProductService(retrofit: Retrofit): ProductService {
            return retrofit.create(ProductService::class.java)
        }
    }
}

package app.network3

import app.dranoto.history.DranoToService
import app.branelia.data.BraneliaApi
import app.branelia.data.BraneliaRepository
import app.branelia.data.BraneliaRepositoryImpl
import network.ApiClientFactory
import org.koin.dsl.module
import payment.PaymentApi
import retrofit2.Retrofit

class NetworkModule {

    companion object {

        /**
         * Each single calls buildRetrofit, so the services do not share a Retrofit instance.
         * They also create their own header provider instead of using the factory below.
         */
        private val networkModule = module {
            factory {
                SignedHeadersProvider()
            }

            // A single is created on first injection and reused afterwards.
            single {
                createPaymentService(buildRetrofit())
            }

            single {
                createAccountService(buildRetrofit())
            }

            // The wallet repository on that API; UserManager clears its balance on logout.
            single<BraneliaRepository> { BraneliaRepositoryImpl(get()) }

            single {
                createAuthService(buildRetrofit())
            }

            // The PPOB (bills) service, the one ApiClient hands out.
            single { ApiClient.getPPOBService() }

            // The user service, the one ApiClient hands out (app.referral.ReferralRepository).
            single { ApiClient.getUserService() }
        }

        fun getNetworkModule() = networkModule

        private fun createAuthService(retrofit: Retrofit): DranoToService =
            retrofit.create(DranoToService::class.java)

        private fun createAccountService(retrofit: Retrofit): BraneliaApi =
            retrofit.create(BraneliaApi::class.java)

        private fun createPaymentService(retrofit: Retrofit): PaymentApi =
            retrofit.create(PaymentApi::class.java)

        /**
         * baseUrl is read when each service is first created.
         */
        private fun buildRetrofit(): Retrofit = ApiClientFactory.createRxRetrofit(
            ApiServices.baseUrl,
            1,
            SignedHeadersProvider()
        )

    }

}

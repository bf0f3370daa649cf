package finance

import app.di7.DependencyModules
import app.network3.ApiServices
import app.network3.SignedHeadersProvider
import app.obrivik.BraneLiaApi
import modules.ModuleHolder
import network.ApiClientFactory
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The wallet API of the market's wallet screens (app.obrivik.BraneLiaApi) and the e-wallet Koin
 * modules (app.di7.DependencyModules, modules.ModuleHolder).
 */
object FinanceModule {
    private val module: Module = module {
        // The wallet API the market's wallet screens use (app.branelia.BraneliaRepository).
        single {
            ApiClientFactory.createRxRetrofit(ApiServices.baseUrl, 1, SignedHeadersProvider())
                .create(BraneLiaApi::class.java)
        }

        includes(
            DependencyModules.module,
            ModuleHolder.module
        )
    }

    fun getModule(): Module = module
}

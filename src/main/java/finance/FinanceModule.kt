package finance

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The wallet API of the market's wallet screens (app.obrivik.BraneLiaApi) and the e-wallet Koin
 * modules (app.di7.DependencyModules, modules.ModuleHolder).
 * Each is added here once it is in the build.
 */
object FinanceModule {
    private val module: Module = module {
    }

    fun getModule(): Module = module
}

package finance

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The e-wallet Koin modules (app.di7.DependencyModules, modules.ModuleHolder).
 */
object FinanceModule {
    private val module: Module = module {
        includes(
            app.di7.DependencyModules.module,
            modules.ModuleHolder.module
        )
    }

    fun getModule(): Module = module
}

package app

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The profile repository and the app's Koin modules in app.di2, app.di3, app.di4 and app.di9
 * (PPOB, home, category and voucher payment), and the loyalty cards' module
 * (app.loyalty.LoyaltyModule).
 * Each is added here once it is in the build.
 */
object AppModules {
    private val module: Module = module {
        includes(
            app.di3.AppModules.module,
            app.di4.AppModules.module,
            app.di9.AppModules.getModule(),
            app.di2.AppModules.getModule(),
            app.loyalty.LoyaltyModule.module
        )
    }

    fun getModule(): Module = module
}

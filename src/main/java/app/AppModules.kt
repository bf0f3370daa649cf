package app

import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The profile repository and the app's Koin modules in app.di2, app.di3, app.di4 and app.di9
 * (PPOB, home, category and voucher payment), and the loyalty cards' module.
 */
object AppModules {
    private val module: Module = module {
        single<ProfileRepository> { ProfileRepositoryImpl(get()) }

        includes(
            app.di2.AppModules.getModule(),
            app.di3.AppModules.module,
            app.di4.AppModules.module,
            app.di9.AppModules.getModule(),
            app.loyalty.LoyaltyModule.module
        )
    }

    fun getModule(): Module = module
}

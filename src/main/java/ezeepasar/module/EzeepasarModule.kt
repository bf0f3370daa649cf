package ezeepasar.module

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * The market (Ezeepasar) Koin modules: its repository (market.module.MarketModule), addresses and
 * shipping (di2.AppModuleHolder), and its Retrofit services (app.di6.ServiceModule).
 * Each is added here once it is in the build.
 */
object EzeepasarModule {
    private val module: Module = module {
        includes(market.module.MarketModule.module, di2.AppModuleHolder.module, app.di6.ServiceModule.module)
        // The wishlist screen's view model (MylListWishlistActivity) and the profile use cases it takes.
        factory { app.profile.GetProfileSummaryUseCase(get()) }
        factory { app.profile.DeleteWishlistUseCase(get()) }
        viewModel { account2.WishlistViewModel(get(), get(), get()) }
    }

    fun getModule(): Module = module
}

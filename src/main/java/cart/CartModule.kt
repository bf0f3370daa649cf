package cart

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The cart repository and the cart and market-home Koin modules (app.di8.CartModule,
 * app.di.cart.CartModule).
 * Each is added here once it is in the build.
 */
object CartModule {
    private val module: Module = module {
        includes(app.di8.CartModule.module, app.di.cart.CartModule.getModule())
        single<app.cart3.CartRepository> { app.cart3.CartRepositoryImpl(get()) }
    }

    fun getModule(): Module = module
}

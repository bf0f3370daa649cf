package cart

import app.cart3.CartRepository
import app.cart3.CartRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The cart repository and the cart and market-home Koin modules (app.di8.CartModule,
 * app.di.cart.CartModule).
 */
object CartModule {
    private val module: Module = module {
        single<CartRepository> { CartRepositoryImpl(get()) }

        includes(
            app.di8.CartModule.module,
            app.di.cart.CartModule.getModule()
        )
    }

    fun getModule(): Module = module
}

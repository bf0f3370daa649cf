package cart

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The cart and market-home Koin modules (app.di8.CartModule, app.di.cart.CartModule).
 */
object CartModule {
    private val module: Module = module {
        includes(
            app.di8.CartModule.module,
            app.di.cart.CartModule.getModule()
        )
    }

    fun getModule(): Module = module
}

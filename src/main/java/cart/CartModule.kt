package cart

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * The cart repository and the cart and market-home Koin modules (app.di8.CartModule,
 * app.di.cart.CartModule).
 * Each is added here once it is in the build.
 */
object CartModule {
    private val module: Module = module {
        includes(app.di8.CartModule.module, app.di.cart.CartModule.getModule())
        single<app.cart3.CartRepository> { app.cart3.CartRepositoryImpl(get()) }
        // The cart screen's use cases and view model (CartActivity asks Koin for CartViewModel2).
        factory<app.cart.domain.CategoryListSource> { app.cart.GetCartRepository(get()) }
        factory<app.cart.domain.ProductQuerySource> { app.cart.UpdateCartRepository(get()) }
        factory<app.cart.domain.CategoryQuerySource> { app.cart.BuyNowRepository(get()) }
        factory<app.cart.domain.ProductFilterSource> { app.cart.ChecklistRepository(get()) }
        factory<app.cart.domain.SubCategoryQuerySource> { app.cart.DeleteCartRepository(get()) }
        viewModel { app.cart.viewmodel.CartViewModel2(get(), get(), get(), get(), get(), get()) }
    }

    fun getModule(): Module = module
}

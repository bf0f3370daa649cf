package app.di4

import app.cart3.CartRepository
import app.catalog.ui.PaymentConfirmViewModel
import app.product.api.ProductCategoryApi
import category.CategoryRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import product2.ProductRepository

object AppModules {
    /**
     * The module has two definitions.
     */
    val module: Module = module(false) {
        // This is registered as Single, whereas the view model below is made per request.
        single { CategoryRepository(get(ProductCategoryApi::class, null, null)) }
        // View model created per request; its id comes from the first definition parameter
        viewModel { parameters ->
            val id: Int = parameters.elementAt(0, Int::class)
            PaymentConfirmViewModel(
                id,
                get(CategoryRepository::class, null, null),
                get(ProductRepository::class, null, null),
                get(CartRepository::class, null, null)
            )
        }
    }
}

package app.di4

import app.cart3.CartRepository
import app.catalog.ui.PaymentConfirmViewModel
import app.product.api.ProductCategoryApi
import au.b_2
import category.CategoryRepository
import product2.ProductRepository
import rt.d_2
import rt.e_2

object AppModules {
    /**
     * The module has two definitions. Each is built first and then added through ut.b_2.a on
     * module.a().
     */
    val module: ut.a_2 = b_2.b(false, false, { module: ut.a_2 ->
        val repositoryOptions = module.e(false, false)
        val definitions = d_2.a
        val repositoryScope = module.b()
        // This is registered as e_2.Single, whereas the view model below uses e_2.Factory.
        val repositoryDefinition = rt.a_2(
            repositoryScope, CategoryRepository::class, null,
            { scope: yt.a_2, _: vt.a_2 -> CategoryRepository(scope.g(ProductCategoryApi::class, null, null)) },
            e_2.Single, emptyList(), repositoryOptions, null, 128, null
        )
        ut.b_2.a(module.a(), repositoryDefinition)
        // View model created per request; its id comes from the first definition parameter
        val viewModelOptions = ut.a_2.f(module, false, false, 2, null)
        val viewModelScope = module.b()
        val viewModelDefinition = rt.a_2(
            viewModelScope, PaymentConfirmViewModel::class, null,
            { scope: yt.a_2, parameters: vt.a_2 ->
                val id: Int = parameters.a(0, Int::class)
                PaymentConfirmViewModel(
                    id,
                    scope.g(CategoryRepository::class, null, null),
                    scope.g(CartRepository::class, null, null),
                    scope.g(ProductRepository::class, null, null)
                )
            },
            e_2.Factory, emptyList(), viewModelOptions, null, 128, null
        )
        ut.b_2.a(module.a(), viewModelDefinition)
        // Only the view model definition goes through jt.a_2.a, not the repository.
        jt.a_2.a(viewModelDefinition)
    }, 3, null)
}

/*
 * Registers a Koin module in which one shared ProductRepository, built from ProductService, backs
 * four source interfaces and two view models. Each builder is a named object of the (Scope,
 * ParametersHolder) function type Koin expects, used in place of a lambda. A view model is
 * resolved first, then the sources it needs, then the single repository, and finally
 * ProductService. ProductService and CartRepository have no definition here, so resolving anything
 * that needs them fails unless the running Koin setup also provides them.
 */
package app.di10

import app.cart3.CartRepository
import app.data.source.DashboardProductsSource
import app.data.source.OtherProductsSource
import app.data.source.DetailSource
import app.data.source.WishlistUpdater
import app.product.ProductDetailViewModel
import app.product.ProductListViewModel
import app.repository2.ProductDashboardDataSource
import app.repository2.ProductDetailDataSource
import app.repository2.ProductOtherDataSource
import app.repository2.WishlistDataSource
import product2.ProductRepository
import product2.ProductRepositoryImpl
import app.network.service.ProductService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The module value is built on first access to AppModule, and nothing here takes effect until that
 * module is loaded into Koin.
 */
object AppModule {
    // createdAtStart is off, so definitions are built lazily.
    val module: Module = module(false, ModuleDefinitions)

    /**
     * Adds seven definitions. ProductRepositoryDefinition comes
     * first, and five later definitions resolve the ProductRepository it builds.
     */
    private object ModuleDefinitions : (Module) -> Unit {
        // Koin runs this once, while module() builds the module, and no builder runs then; lookups
        // match by type later, so the call order does not decide resolution.
        override fun invoke(module: Module) {
            // ProductRepository is the only definition here registered as Single.
            module.single<ProductRepository>(definition = ProductRepositoryDefinition)

            // The remaining definitions are all Factory kind, so they differ only in class and
            // builder.
            module.factory<OtherProductsSource>(definition = OtherProductsSourceDefinition)
            module.factory<DetailSource>(definition = DetailSourceDefinition)
            module.factory<WishlistUpdater>(definition = WishlistUpdaterDefinition)
            module.factory<DashboardProductsSource>(definition = DashboardProductsSourceDefinition)

            // Koin's Android integration keeps a view model in its owner's ViewModelStore, so the
            // builder and its parameters are used only when that owner holds no instance yet.
            module.viewModel<ProductDetailViewModel>(definition = ProductDetailViewModelDefinition)
            module.viewModel<ProductListViewModel>(definition = ProductListViewModelDefinition)
        }

        // This builds the ProductRepository. It is the only definition that resolves ProductService.
        private object ProductRepositoryDefinition : (Scope, ParametersHolder) -> ProductRepository {
            override fun invoke(scope: Scope, parameters: ParametersHolder): ProductRepository {
                // The lookup uses no qualifier and no parameters; Koin throws if no unqualified
                // ProductService definition can be found.
                val service : ProductService = scope.get(ProductService::class, null, null)
                // Because the definition is single, this runs only on the first resolution, and
                // later gets return this same repository.
                val repository : ProductRepository = ProductRepositoryImpl(service)
                return repository
            }
        }

        // The four source definitions each wrap the same ProductRepository in a different
        // implementation. Which class backs OtherProductsSource, DetailSource, WishlistUpdater and
        // DashboardProductsSource is decided only in these builders.
        private object OtherProductsSourceDefinition : (Scope, ParametersHolder) -> OtherProductsSource {
            /**
             * A new ProductOtherDataSource is built on every get, yet each one wraps the same
             * single repository instance.
             */
            override fun invoke(scope: Scope, parameters: ParametersHolder): OtherProductsSource {
                val repository : ProductRepository = scope.get(ProductRepository::class, null, null)
                return ProductOtherDataSource(repository)
            }
        }

        private object DetailSourceDefinition : (Scope, ParametersHolder) -> DetailSource {
            override fun invoke(scope: Scope, parameters: ParametersHolder): DetailSource {
                val repository : ProductRepository = scope.get(ProductRepository::class, null, null)
                return ProductDetailDataSource(repository)
            }
        }

        private object WishlistUpdaterDefinition : (Scope, ParametersHolder) -> WishlistUpdater {
            override fun invoke(scope: Scope, parameters: ParametersHolder): WishlistUpdater {
                val repository : ProductRepository = scope.get(ProductRepository::class, null, null)
                return WishlistDataSource(repository)
            }
        }

        private object DashboardProductsSourceDefinition : (Scope, ParametersHolder) -> DashboardProductsSource {
            override fun invoke(scope: Scope, parameters: ParametersHolder): DashboardProductsSource {
                val repository : ProductRepository = scope.get(ProductRepository::class, null, null)
                return ProductDashboardDataSource(repository)
            }
        }

        // parameters: id, submitSearch
        private object ProductDetailViewModelDefinition : (Scope, ParametersHolder) -> ProductDetailViewModel {
            override fun invoke(scope: Scope, parameters: ParametersHolder):
                    ProductDetailViewModel {
                // The caller must pass values in order as parametersOf(id, submitSearch); for
                // example parametersOf(42, true) gives id 42 and submitSearch true, and fewer
                // values or other types make creation throw.
                return ProductDetailViewModel(
                    parameters.elementAt(0,Int::class),
                    parameters.elementAt(1,Boolean::class),
                    scope.get(CartRepository::class, null, null),
                    scope.get(DetailSource::class, null, null),
                    scope.get(OtherProductsSource::class, null, null),
                    scope.get(WishlistUpdater::class, null, null)
                )
            }
        }

        // parameters: id, title
        private object ProductListViewModelDefinition : (Scope, ParametersHolder) ->
        ProductListViewModel {
            override fun invoke(scope: Scope, parameters: ParametersHolder):
                    ProductListViewModel {
                // Unlike the detail model, this one gets ProductRepository itself rather than a
                // source wrapper, and it expects parametersOf(id, title); for example
                // parametersOf(5, "Shoes") gives id 5 and title "Shoes".
                return ProductListViewModel(
                    parameters.elementAt(0,Int::class),
                    parameters.elementAt(1,String::class),
                    scope.get(ProductRepository::class, null, null),scope.get(CartRepository::class, null, null)
                )
            }
        }
    }
}

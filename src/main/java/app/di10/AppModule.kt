package app.di10

import app.cart3.CartRepository
import app.data.source.AddressListSource
import app.data.source.AddressSearchSource
import app.data.source.DetailSource
import app.data.source.ValueSource
import app.product.ProductDetailViewModel
import app.product.ProductListViewModel
import app.repository2.ProductDashboardDataSource
import app.repository2.ProductDetailDataSource
import app.repository2.ProductOtherDataSource
import app.repository2.WishlistDataSource
import product2.ProductRepository
import product2.ProductRepositoryImpl
import service.ProductService

object AppModule {
    // mask 3 leaves both flags at their defaults
    val module = au.b_2.b(false, false, ModuleDefinitions, 3, null)

    /**
     * Adds seven definitions, each passed to ut.b_2.a with module.a(). CacheDefinition comes
     * first, and five later definitions resolve the ProductRepository it builds.
     */
    private object ModuleDefinitions : (ut.a_2) -> Unit {
        override fun invoke(module: ut.a_2) {
            // ProductRepository is the only definition here registered as Single. It is also the
            // only one whose options come from module.e rather than ut.a_2.f.
            val repositoryOptions = module.e(false, false)
            // mask 128 leaves the eighth constructor argument at its default
            val repository = rt.a_2(
                module.b(), ProductRepository::class, null, CacheDefinition,
                rt.e_2.Single, emptyList(), repositoryOptions, null, 128, null
            )
            ut.b_2.a(module.a(), repository)

            // mask 2 leaves the second flag at its default
            val cacheOptions = ut.a_2.f(module, false, false, 2, null)
            // The remaining definitions are all Factory kind and use identical option arguments,
            // so they differ only in class and builder.
            val cache = rt.a_2(
                module.b(), AddressSearchSource::class, null, PageCacheDefinition,
                rt.e_2.Factory, emptyList(), cacheOptions, null, 128, null
            )
            ut.b_2.a(module.a(), cache)

            val localCacheOptions = ut.a_2.f(module, false, false, 2, null)
            val localCache = rt.a_2(
                module.b(), DetailSource::class, null, LocalCacheDefinition,
                rt.e_2.Factory, emptyList(), localCacheOptions, null, 128, null
            )
            ut.b_2.a(module.a(), localCache)

            val remoteCacheOptions = ut.a_2.f(module, false, false, 2, null)
            val remoteCache = rt.a_2(
                module.b(), ValueSource::class, null, RemoteCacheDefinition,
                rt.e_2.Factory, emptyList(), remoteCacheOptions, null, 128, null
            )
            ut.b_2.a(module.a(), remoteCache)

            val repoOptions = ut.a_2.f(module, false, false, 2, null)
            val repo = rt.a_2(
                module.b(), AddressListSource::class, null, RepositoryDefinition,
                rt.e_2.Factory, emptyList(), repoOptions, null, 128, null
            )
            ut.b_2.a(module.a(), repo)

            val viewModelOptions = ut.a_2.f(module, false, false, 2, null)
            // Only the two view-model definitions are also passed to jt.a_2.a. A new view model
            // registered here needs that call too.
            val viewModel = rt.a_2(
                module.b(), ProductDetailViewModel::class, null, ContactViewModelDefinition,
                rt.e_2.Factory, emptyList(), viewModelOptions, null, 128, null
            )
            ut.b_2.a(module.a(), viewModel)
            jt.a_2.a(viewModel)

            val viewModel2Options = ut.a_2.f(module, false, false, 2, null)
            val viewModel2 = rt.a_2(
                module.b(), ProductListViewModel::class, null, DetailViewModelDefinition,
                rt.e_2.Factory, emptyList(), viewModel2Options, null, 128, null
            )
            ut.b_2.a(module.a(), viewModel2)
            jt.a_2.a(viewModel2)
        }

        // Despite its name, this builds the ProductRepository. It is the only definition that
        // resolves ProductService.
        private object CacheDefinition : (yt.a_2, vt.a_2) -> ProductRepository {
            override fun invoke(scope: yt.a_2, parameters: vt.a_2): ProductRepository {
                val service : ProductService = scope.g(ProductService::class, null, null)
                val repository : ProductRepository = ProductRepositoryImpl(service)
                return repository
            }
        }

        // The four source definitions each wrap the same ProductRepository in a different
        // implementation. Which class backs AddressSearchSource, DetailSource, ValueSource and
        // AddressListSource is decided only in these builders.
        private object PageCacheDefinition : (yt.a_2, vt.a_2) -> AddressSearchSource {
            override fun invoke(scope: yt.a_2, parameters: vt.a_2): AddressSearchSource {
                val repository : ProductRepository = scope.g(ProductRepository::class, null, null)
                return ProductOtherDataSource(repository)
            }
        }

        private object LocalCacheDefinition : (yt.a_2, vt.a_2) -> DetailSource {
            override fun invoke(scope: yt.a_2, parameters: vt.a_2): DetailSource {
                val repository : ProductRepository = scope.g(ProductRepository::class, null, null)
                return ProductDetailDataSource(repository)
            }
        }

        private object RemoteCacheDefinition : (yt.a_2, vt.a_2) -> ValueSource {
            override fun invoke(scope: yt.a_2, parameters: vt.a_2): ValueSource {
                val repository : ProductRepository = scope.g(ProductRepository::class, null, null)
                return WishlistDataSource(repository)
            }
        }

        private object RepositoryDefinition : (yt.a_2, vt.a_2) -> AddressListSource {
            override fun invoke(scope: yt.a_2, parameters: vt.a_2): AddressListSource {
                val repository : ProductRepository = scope.g(ProductRepository::class, null, null)
                return ProductDashboardDataSource(repository)
            }
        }

        // parameters: id, submitSearch
        private object ContactViewModelDefinition : (yt.a_2, vt.a_2) -> ProductDetailViewModel {
            /**
             * Positions 0 and 1 must be passed by the caller as Int then Boolean, in that order.
             * The other four arguments are resolved from the scope.
             */
            override fun invoke(scope: yt.a_2, parameters: vt.a_2):
                    ProductDetailViewModel {
                return ProductDetailViewModel(
                    parameters.a(0,Int::class),
                    parameters.a(1,Boolean::class),
                    scope.g(CartRepository::class, null, null),
                    scope.g(DetailSource::class, null, null),
                    scope.g(AddressSearchSource::class, null, null),
                    scope.g(ValueSource::class, null, null)
                )
            }
        }

        // parameters: id, title
        private object DetailViewModelDefinition : (yt.a_2, vt.a_2) ->
        ProductListViewModel {
            /**
             * Positions 0 and 1 must be passed as Int then String. ProductRepository and
             * CartRepository are resolved from the scope.
             */
            override fun invoke(scope: yt.a_2, parameters: vt.a_2):
                    ProductListViewModel {
                return ProductListViewModel(
                    parameters.a(0,Int::class),
                    parameters.a(1,String::class),
                    scope.g(ProductRepository::class, null, null),scope.g(CartRepository::class, null, null)
                )
            }
        }
    }
}

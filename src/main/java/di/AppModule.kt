/*
 * Registers the search feature in a Koin module: one shared repository over DashboardApi, a use
 * case rebuilt on every lookup, and two view models that receive the search keyword at injection
 * time.
 */
package di

import app.api.dashboard.DashboardApi
import app.cart3.CartRepository
import app.cashback.api.SearchUseCase
import app.data.source.DashboardProductsSource
import app.search.SearchUseCaseImpl
import app.search.viewmodel.SearchResultViewModel
import app.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import search.repository.SearchRepository
import search.repository.SearchRepositoryImpl

object AppModule {
    val module: Module = module {
        single<SearchRepository> {
            SearchRepositoryImpl(
                get(
                    DashboardApi::class
                )
            )
        }
        // SearchUseCase is bound to SearchUseCaseImpl, fed from the shared SearchRepository.
        factory<SearchUseCase> { SearchUseCaseImpl(get(SearchRepository::class)) }
        // The keyword is the first injection parameter, so the call site must supply it with
        // parametersOf; the repository passed in is the same single instance each time.
        viewModel<SearchViewModel> { (keyword: String) -> SearchViewModel(keyword = keyword, searchRepository = get(SearchRepository::class)) }
        // DashboardProductsSource and CartRepository are resolved by type, so both must be
        // registered in the running Koin graph or this view model fails to build.
        viewModel<SearchResultViewModel> { (keyword: String) ->
            SearchResultViewModel(
                keyword = keyword,
                searchUseCase = get(SearchUseCase::class),
                getProductDashboardUseCase = get(DashboardProductsSource::class),
                cartRepository = get(CartRepository::class),
            )
        }
    }
}

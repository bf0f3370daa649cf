/*
 * A Koin module for the history screens: one shared HistoryRepository and four view models, each
 * built from a parameter supplied at injection time, most also resolving a dependency with get().
 */
package app.di5

import app.history.repository.HistoryRepository
import app.order.FilterHistory
import app.order.Order
import org.koin.dsl.module
import history.viewmodel.BuyAgainViewModel
import history.viewmodel.FilterHistoryViewModel
import history.viewmodel.HistoryDetailViewModel
import history.viewmodel.HistoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object AppModule {
    val module: Module = module {
        // single keeps one HistoryRepository per Koin container, reused by every view model that
        // resolves it.
        single {
            HistoryRepository(get())
        }

        // Callers must pass the Boolean through parametersOf; a missing or mistyped parameter
        // fails when Koin resolves the view model.
        viewModel { (orderType: Boolean) ->
            HistoryViewModel(get(), orderType)
        }

        viewModel { (orderId: Int) ->
            HistoryDetailViewModel(orderId, get())
        }

        viewModel { (filterHistory: FilterHistory) ->
            FilterHistoryViewModel(filterHistory)
        }

        viewModel { (history: Order) ->
            BuyAgainViewModel(history, get())
        }
    }
}

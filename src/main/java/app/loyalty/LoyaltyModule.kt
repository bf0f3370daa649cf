package app.loyalty

import app.loyalty.cards.CardListViewModel
import app.network3.ApiServices
import com.telvilor.main.database.EzDatabase
import loyalty.LoyaltyApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import torsavel.repository.TorsaVelRepository

/**
 * Koin bindings of the loyalty cards: the card DAO of the local database, the card service, the
 * card repository and the card list's view model.
 */
object LoyaltyModule {
    val module: Module = module {
        single<LoyaltyCardRepository> { EzDatabase.getDatabase(androidContext()).dao }
        // The card repository asks for LiveData answers, which only ApiServices' client adapts.
        single<LoyaltyApi> { ApiServices.paymentApi }
        single { TorsaVelRepository(get(), get()) }
        viewModel { CardListViewModel(get()) }
    }
}

/*
 * Declares one Koin module that registers repositories as singletons and view models per request,
 * with some view models taking parameters supplied at runtime.
 */
package app.di3

import app.dranoto.viewmodel.PromoPaymentViewModel
import app.home.repository.HomeRepository
import app.home.viewmodel.HomeViewModel
import app.lornetra.PpobTransaction
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileRepositoryImpl
import app.referral.ReferralRepository
import app.viewmodel.LogoutViewModel
import app.viewmodel.TransactionReceiptViewModel
import onboarding2.MainViewModel
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import org.koin.androidx.viewmodel.dsl.viewModel

object AppModules {
    val module = org.koin.dsl.module {
        // One shared ReferralRepository, built from whatever the container resolves for its
        // constructor argument.
        single {
            ReferralRepository(get())
        }

        // The home tab's repository, for HomeViewModel
        single { HomeRepository() }

        // The stored profile, which the logout clears (LogoutViewModel)
        single<ProfileRepository> { ProfileRepositoryImpl(get()) }

        // ViewModel
        viewModel { HomeViewModel(get(), get(), get(), get()) }
        // The main screen's (MainV2Activity) view model.
        viewModel { MainViewModel(get()) }
        viewModel { LogoutViewModel(get(), get(), get(), get()) }
        // The caller passes the promo detail as a parameter when requesting the view model; the
        // container does not resolve it.
        viewModel { (promoDetail: DranoToPromoDetail) -> PromoPaymentViewModel(get(), promoDetail) }
        // All three constructor arguments come from the caller's parameters in this order, and the
        // transaction may be null.
        viewModel { (transactionId: String, transaction: PpobTransaction?, showShareReceiptButton: Boolean) ->
            TransactionReceiptViewModel(transactionId, transaction, showShareReceiptButton)
        }
    }
}

/*
 * Registers a Koin module that provides one shared PromoRepository over PromoApi and four promo
 * ViewModels built on it. Three of the ViewModels take runtime parameters. The caller must pass
 * these through parametersOf in the exact order that each lambda destructures them. All
 * repositories come from the Koin graph.
 */
package app.di.checkout

import app.cart3.CartRepository
import app.promo.api.PromoApi
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import model2.PromoSummary
import promo.PromoBannerDetailViewModel
import promo.PromoBannersViewModel
import promo.PromoDetailViewModel
import promo.PromoViewModel
import promo2.PromoRepository
import org.koin.core.module.Module

object CheckoutModule {
    private val module: Module = module {
        // Repository
        // Definition untuk PromoRepository
        single {
            // Declared with single, so all four promo ViewModels and any other consumer share the
            // same repository instance.
            PromoRepository(
                promoService = get<PromoApi>()
            )
        }

        // Definition untuk PromoViewModel dengan parameter
        viewModel { (selectedPromo: PromoSummary?, addressId: Int?, expedisiId: Int?, paymentId: Int?) ->
            PromoViewModel(
                initialPromo = selectedPromo,
                addressId = addressId,
                initialExpedisiId = expedisiId,
                paymentId = paymentId,
                promoRepository = get<PromoRepository>()
            )
        }

        // Definition untuk PromoDetailViewModel dengan parameter
        viewModel { (selectedPromo: PromoSummary?, addressId: Int?, guid: String, expedisiId: Int?, paymentId: Int?) ->
            PromoDetailViewModel(
                initialPromo = selectedPromo,
                addressId = addressId,
                guid = guid,
                expedisiId = expedisiId,
                paymentId = paymentId,
                promoRepository = get<PromoRepository>()
            )
        }

        viewModel {
            PromoBannersViewModel(
                promoRepository = get<PromoRepository>()
            )
        }

        // Takes one Int parameter as id. It also needs a CartRepository, which this module does
        // not define, so that repository must come from another loaded module.
        viewModel { (id: Int) ->
            PromoBannerDetailViewModel(
                id = id,
                promoRepository = get<PromoRepository>(),
                cartRepository = get<CartRepository>(),
            )
        }
    }

    fun getModule() = module
}

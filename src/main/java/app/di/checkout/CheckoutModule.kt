package app.di.checkout

import app.cart3.CartRepository
import app.promo.api.PromoApi
import au.module
import jt.viewModel
import model2.PromoSummary
import promo.PromoBannerDetailViewModel
import promo.PromoBannersViewModel
import promo.PromoDetailViewModel
import promo.PromoViewModel
import promo2.PromoRepository
import ut.Module

object CheckoutModule {
    /**
     * Parameterized definitions below destructure arguments by position, so callers must pass them
     * in the declared order and count, with nullable ones given as explicit null.
     */
    private val module: Module = module {
        // Repository
        // Definition untuk PromoRepository
        single {
            // One PromoRepository is shared by every promo view model below. PromoApi must be
            // registered in a module loaded alongside.
            PromoRepository(
                apiService = get<PromoApi>()
            )
        }

        // Definition untuk PromoViewModel dengan parameter
        viewModel { (selectedPromo: PromoSummary?, addressId: Int?, expedisiId: Int?, paymentId: Int?) ->
            PromoViewModel(
                initialSummary = selectedPromo,
                initialShippingId = addressId,
                initialPaymentId = expedisiId,
                initialDeliveryId = paymentId,
                promoUseCase = get<PromoRepository>()
            )
        }

        // Definition untuk PromoDetailViewModel dengan parameter
        viewModel { (selectedPromo: PromoSummary?, addressId: Int?, guid: String?, expedisiId: Int?, paymentId: Int?) ->
            PromoDetailViewModel(
                initialSummary = selectedPromo,
                initialShippingId = addressId,
                initialGuid = guid,
                initialPaymentId = expedisiId,
                initialDeliveryId = paymentId,
                promoUseCase = get<PromoRepository>()
            )
        }

        viewModel {
            PromoBannersViewModel(
                getshipUseCase = get<PromoRepository>()
            )
        }

        // Callers must pass exactly one non-null Int. CartRepository must come from another loaded
        // module.
        viewModel { (id: Int) ->
            PromoBannerDetailViewModel(
                id = id,
                getidUseCase = get<PromoRepository>(),
                addToCartUseCase = get<CartRepository>(),
            )
        }
    }

    /**
     * Always returns the single instance built above.
     */
    fun getModule() = module
}

/*
 * Supplies the Koin definitions that CartModule loads: a view-model factory that builds a new
 * CheckoutViewModel per request, combining the caller's parameter with nine dependencies resolved
 * from the container.
 */
package app.di8

import app.api.detail.CashBackUseCase
import app.data.ShippingScheduleSource
import app.data.AddressListSource
import app.data.ShippingFeeSource
import app.data.DepotListSource
import app.network.GopayPaymentService
import app.network.BcaPaymentService
import app.network.PaymentMethodsFetcher
import app.network.ShopeePayPaymentService
import checkout.CheckoutViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Because it is a Function1<Module, Unit>, it can be passed where the module DSL expects its
 * declaration block.
 */
object CartModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // The product carts list is passed in as the first definition parameter
        module.viewModel { parameters ->
            CheckoutViewModel(parameters.component1(),
                get<DepotListSource>(),
                get<AddressListSource>(),
                get<ShippingFeeSource>(),
                get<ShippingScheduleSource>(),
                get<PaymentMethodsFetcher>(),
                get<BcaPaymentService>(),
                get<GopayPaymentService>(),
                get<ShopeePayPaymentService>(),
                get<CashBackUseCase>()
            )
        }
    }
}

/*
 * Declares the Koin module that binds payment interfaces to their implementations and registers
 * the payment view models. Each get() is resolved by Koin from the types registered in the
 * container.
 */
package app.di

import app.network.GopayPaymentService
import app.network.BcaPaymentService
import app.network.PaymentMethodsFetcher
import app.network.ShopeePayPaymentService
import app.payment.BcaPaymentSource
import app.payment.GopaySource
import app.payment.PaymentMethodsSource
import app.payment.ShopeePaySource
import app.payment.model.VirtualAccountPayment
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import payment.PaymentApi
import payment.PaymentRepository
import viewmodel.PaymentViewModel
import viewmodel.ShopeePayDetailViewModel
import viewmodel.VaBcaViewModel

object AppModule {

    val appModule = module {
        // Registered as single, so every consumer of PaymentApi shares one PaymentRepository
        // instance.
        single<PaymentApi> { PaymentRepository(get()) }

        // A factory builds a new instance on every injection, so these sources hold no state
        // across consumers.
        factory<PaymentMethodsFetcher> { PaymentMethodsSource(get()) }
        factory<BcaPaymentService> { BcaPaymentSource(get()) }
        factory<ShopeePayPaymentService> { ShopeePaySource(get()) }
        factory<GopayPaymentService> { GopaySource(get()) }

        // The VirtualAccountPayment is not taken from the container, so the caller must pass it as
        // a parameter when requesting this view model.
        viewModel { (vaBca: VirtualAccountPayment) ->
            VaBcaViewModel(vaBca)
        }

        // The order id is likewise a caller-supplied parameter, while the first constructor
        // argument comes from the container.
        viewModel { (orderId: Int) ->
            ShopeePayDetailViewModel(get(), orderId)
        }

        viewModel { PaymentViewModel(get()) }
    }
}

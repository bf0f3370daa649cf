/*
 * Registers Koin definitions for the Branelia screens: one shared BraneliaRepository plus a
 * view-model factory per screen, with dependencies resolved through get(). Some factories take
 * runtime parameters, supplied by position when the view model is requested, and pass them to the
 * constructor ahead of the injected dependencies.
 */
package modules

import app.branelia.BraneliaRepository
import app.welnelia.ActivateViewModel
import app.welnelia.ChangePinViewModel
import app.welnelia.BraneliaHistoryViewModel
import app.welnelia.ForgotPinViewModel
import app.welnelia.HistoryViewModel
import app.welnelia.PaymentByBraneliaViewModel
import app.welnelia.PhoneInputViewModel
import app.welnelia.PinInputViewModel
import app.welnelia.ProfileViewModel
import app.welnelia.TopupPaymentDetailViewModel
import app.welnelia.TopupPaymentViewModel
import app.welnelia.VerifyPinViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.payment2.BraneliaPaymentRequest

object ModuleHolder {

    val module: Module = module {
        // single keeps one instance, so every get() for this repository returns the same object.
        single { BraneliaRepository(get()) }

        viewModel { BraneliaHistoryViewModel(get()) }

        viewModel { HistoryViewModel(get()) }

        viewModel { TopupPaymentViewModel(get()) }

        viewModel { (id: Int) ->
            TopupPaymentDetailViewModel(id, get())
        }

        // Callers must pass the total first, then the request; a mismatched type fails when the
        // view model is created.
        viewModel { (totalPayment: Long, braneliaPaymentRequest: BraneliaPaymentRequest) ->
            PaymentByBraneliaViewModel(totalPayment, braneliaPaymentRequest, get(), get())
        }

        viewModel { PhoneInputViewModel(get()) }

        viewModel { (phone: String) ->
            ActivateViewModel(phone, get())
        }

        viewModel { VerifyPinViewModel(get()) }

        // Only the passed PIN is needed; nothing is injected.
        viewModel { (currentPin: String) ->
            PinInputViewModel(currentPin)
        }

        // Both parameters are Strings, so passing them in the wrong order would not be caught.
        viewModel { (newPin: String, oldPin: String) ->
            ChangePinViewModel(newPin, oldPin, get())
        }

        viewModel { ProfileViewModel(get(), get()) }

        viewModel { ForgotPinViewModel(get()) }
    }
}

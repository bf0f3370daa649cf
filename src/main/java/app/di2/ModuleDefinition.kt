/*
 * Supplies the module body that AppModules passes to Koin's module(), so invoke runs against that
 * Module and adds one singleton plus ten view model factories. Each view model factory
 * destructures the parameters given at injection time, so callers must pass them in the declared
 * order and with matching types. Only the PpobHolder and the three payment view models draw a
 * dependency from the container. The rest are built purely from caller-supplied values.
 */
package app.di2

import app.branelia.data.BraneliaRepository
import app.lanmerix.LanmeRixConfirmationPaymentViewModel
import app.lanmerix.LanmeRixPaymentViewModel
import app.lanmerix.LanmeRixPinViewModel
import app.lanmerix.LanmeRixSuccessViewModel
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PaymentResult
import game.PurchaseRequest
import app.melsato.PpobHolder
import app.melsato.PpobService
import pln.viewmodel.PLNPaymentViewModel
import pln.viewmodel.PlnConfirmationPaymentViewModel
import pln.viewmodel.PinViewModel
import app.pulsa.viewmodel.PulsaPaketDataConfirmationPaymentViewModel
import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel
import app.pulsa.viewmodel.PulsaPinViewModel
import com.telvilor.main.ppob.homeppob.model.Product
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType

/**
 * Registers the PPOB holder singleton and the view models of the pulsa, PLN and game voucher flows.
 */
internal object ModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // One PpobHolder is created on first request and shared afterwards, and its PpobService
        // must be resolvable from the container at that moment.
        module.single { PpobHolder(ppobService = get<PpobService>()) }

        // Parameters are read by position: product first, phone number second, and swapping them
        // fails the cast at resolution.
        module.viewModel { (product: Product,
                          phoneNumber: String) ->
            PulsaPaketDataPaymentViewModel(get<BraneliaRepository>(), product, phoneNumber)
        }

        // The confirmation step carries the chosen PaymentType forward without needing any
        // repository.
        module.viewModel { (product: Product, phoneNumber: String,
                            payment: PaymentType) ->
            PulsaPaketDataConfirmationPaymentViewModel(product, phoneNumber,
                    payment)
        }

        // The third parameter is a String too, so a caller swapping phone number and unique code
        // gets no type error.
        module.viewModel {
            (product: Product, phoneNumber: String,
             uniqueCode: String) ->
            PulsaPinViewModel(product, phoneNumber, uniqueCode)
        }

        // The PLN flow mirrors pulsa but takes a PlnInquiryResult in place of the phone number.
        module.viewModel { (product: Product,
                        plnInquiry: PlnInquiryResult) ->
            PLNPaymentViewModel(get<BraneliaRepository>(), product, plnInquiry)
        }

        module.viewModel { (product: Product, plnInquiry: PlnInquiryResult, payment: PaymentType) ->
            PlnConfirmationPaymentViewModel(product, plnInquiry, payment)
        }

        // The fourth parameter, uniqueCode, reaches PinViewModel as its unique code argument.
        module.viewModel { (
                               product: Product, plnInquiry: PlnInquiryResult,
                               payment: PaymentType, uniqueCode: String) ->
            PinViewModel(product, plnInquiry, payment,
                    uniqueCode)
        }

        // Game payment needs four positional parameters, and the repository comes from the
        // container, not the caller.
        module.viewModel { (game: MobileGame,
                                   product: GameProduct,
                                   denom: Denomination,
                                   gameUser: PurchaseRequest) ->
             LanmeRixPaymentViewModel(get<BraneliaRepository>(), game, product,
             denom,
        gameUser)
        }

        module.viewModel { (game: MobileGame,
                          product: GameProduct,
                          denom: Denomination,
                          gameUser: PurchaseRequest,
                          payment: PaymentType) ->
            LanmeRixConfirmationPaymentViewModel(game, product,
                    denom,
                    gameUser,
                    payment)
        }

        module.viewModel { (game: MobileGame,
                                                   product: GameProduct,
                                                   denom: Denomination,
                                                   gameUser: PurchaseRequest,
                                                   uniqueCode: String) ->
            LanmeRixPinViewModel(game, product,
            denom,
            gameUser,
        uniqueCode)
        }

        // The final game screen gets the PaymentResult first, then the product.
        module.viewModel { (purchaseResponse: PaymentResult, product: GameProduct) ->
            LanmeRixSuccessViewModel(purchaseResponse, product) }
    }
}

/*
 * Registers one Koin module: a singleton history repository plus four view model factories, each
 * built from values the caller passes at injection time. Those values are destructured by
 * position, so the caller's parameter order must match each lambda's declared order. Callers
 * obtain the module through getModule and must load it into Koin before injecting any of these
 * types.
 */
package app.di9

import app.dranoto.history.DranoToHistoryRepository
import app.dranoto.viewmodel.DranoToConfirmationPaymentViewModel
import app.dranoto.viewmodel.DranoToHistoryViewModel
import app.dranoto.viewmodel.DranoToPaymentViewModel
import app.dranoto.viewmodel.DranoToPinViewModel
import org.koin.dsl.module
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import org.koin.androidx.viewmodel.dsl.viewModel
import outlet.model.Store
import zaldero.PaymentType
import org.koin.core.module.Module

/**
 * dranoto 相关依赖的 DI 模块：仓库单例与各 ViewModel。
 */
object AppModules {

    /**
     * Built once when the object is initialized, so every getModule call returns this same
     * instance.
     */
    private val module: Module = module {
        // --- dranoto 模块 ---

        single { DranoToHistoryRepository(get()) }

        // The promo detail comes from the caller, and the other constructor argument is resolved
        // from the Koin graph with get().
        viewModel { (dranotoPromo: DranoToPromoDetail) ->
            DranoToPaymentViewModel(
                braneliaRepository = get(),
                dranoToPromoDetail = dranotoPromo
            )
        }

        // The code and history parameters are nullable, so callers may pass null for either. Only
        // the third constructor argument comes from the graph.
        viewModel { (dranoToCartCode: String?, dranoToHistory: DranoToHistory?, boolean: Boolean) ->
            DranoToHistoryViewModel(
                dranoToCartCode,
                dranoToHistory,
                get(),
                boolean
            )
        }

        // Every argument here comes from the caller, and nothing is resolved from the graph.
        viewModel { (dranotoPromo: DranoToPromoDetail, payment: PaymentType?, q: Long, store: Store?) ->
            DranoToConfirmationPaymentViewModel(
                dranoToPromoDetail = dranotoPromo,
                adminFeeInfo = payment,
                points = q,
                repository = store
            )
        }

        viewModel { (dranotoPromo: DranoToPromoDetail, q: Long, store: Store?, uniqueCode: String?) ->
            DranoToPinViewModel(
                dranoToPromoDetail = dranotoPromo,
                giftId = q,
                paymentMethod = store,
                voucherCode = uniqueCode
            )
        }
    }

    fun getModule(): Module = module
}

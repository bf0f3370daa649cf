/*
 * Declares the Koin dependency graph: two camera helpers kept as singletons, one view model
 * definition per screen, and factory bindings from API interfaces to data source implementations.
 * When a screen asks for a view model, Koin combines any values passed at the call site with
 * dependencies it looks up by type. Those lookups reach the API factories, and each factory
 * resolves its own constructor argument from the container. Resolution is lazy, so the factories
 * can be declared after the view models that use them. The module must be loaded into a started
 * Koin context before any injection happens.
 */
package app.di7

import api.CashbackApi
import api.DranoToApi
import api.JsonApi
import api.ProfileApi
import api.PromoCodeApi
import api.ServiceInfoApi
import api.StatusApi
import api.TransactionApi
import api.UploadApi
import camera.CameraCapture
import camera.MediaStorage
import app.branelia.data.BraneliaRepository as Repository
import branelia.datasource.CityDataSourceImpl
import branelia.datasource.ConfirmationNumberDataSourceImpl
import branelia.datasource.CountryDataSourceImpl
import branelia.datasource.IdentityUploadDataSourceImpl
import branelia.datasource.ProfileDataSourceImpl
import branelia.datasource.SetProfileDataSourceImpl
import branelia.datasource.SettingsDataSourceImpl
import branelia.datasource.TransferDataSourceImpl
import branelia.datasource.VillageDataSourceImpl
import app.model.TransferTransaction
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.payment.model2.BankInfo
import branelia.viewmodel.AppViewModel
import branelia.viewmodel.ChangePinOtpViewModel
import branelia.viewmodel.ChangePinViewModel
import branelia.viewmodel.ConfirmationChangePinViewModel
import branelia.viewmodel.CreatePinViewModel
import branelia.viewmodel.FileExportViewModel
import branelia.viewmodel.FileViewModel
import branelia.viewmodel.HistoryDetailViewModel
import branelia.viewmodel.DetailTransferBalanceViewModel
import branelia.viewmodel.HistoryViewModel
import branelia.viewmodel.HomeBraneliaViewModel
import branelia.viewmodel.IdentityCaptureViewModel
import branelia.viewmodel.ImageCaptureViewModel
import branelia.viewmodel.KeyViewModel
import branelia.viewmodel.PassportCaptureViewModel
import branelia.viewmodel.PinViewModel
import branelia.viewmodel.PreviewSelfieEKTPViewModel
import branelia.viewmodel.PreviewSelfiePassportViewModel
import branelia.viewmodel.ProfileFormViewModel
import branelia.viewmodel.RegisterProfileViewModel
import branelia.viewmodel.ResetPinViewModel
import branelia.viewmodel.ResetPinOtpViewModel
import branelia.viewmodel.SelfieCaptureViewModel
import branelia.viewmodel.StoredKeyViewModel
import branelia.viewmodel.TopUpViewModel
import branelia.viewmodel.TransactionHistoryViewModel
import branelia.viewmodel.TransferBraneliaViewModel
import branelia.viewmodel.TransferViewModel
import branelia.viewmodel.UploadIdentityPictureViewModel
import branelia.viewmodel.VerifyPinViewModel

/**
 * Exposes the module so startup code can load it by reference.
 */
object DependencyModules {

    val module: Module = module {

        // A single holds one instance for the life of the container, so all four capture view
        // models below share the same CameraCapture and MediaStorage.
        single { CameraCapture() }
        single { MediaStorage() }

        // Definitions with parameters destructure the values the caller passes with parametersOf,
        // by position. For example, parametersOf(true) gives isFromSuccess = true, and a missing
        // or mistyped value makes resolution fail.
        viewModel { (isFromSuccess: Boolean) -> HomeBraneliaViewModel(isFromSuccess, get()) }
        viewModel { AppViewModel() }
        viewModel { (pin: String) -> CreatePinViewModel(
                pin,
                get()
            ) }
        viewModel { HistoryViewModel() }
        // A caller passing parametersOf(history, code) gets HistoryDetailViewModel(history, code,
        // x), where x is looked up by the constructor's third parameter type.
        viewModel { (
            history: TransferTransaction,
            code: Int,
        ) ->
            HistoryDetailViewModel(
                history,
                code,
                get(),
            )
        }
        viewModel { VerifyPinViewModel(get()) }
        // Only the caller's old PIN is used here, with nothing taken from the container. The
        // confirmation step below needs the old and new PIN in that order.
        viewModel { (oldPin: String) -> ChangePinViewModel(
                oldPin
            ) }
        viewModel { (
            oldPin: String,
            newPin: String,
        ) ->
            ConfirmationChangePinViewModel(
                oldPin,
                newPin,
                get(),
            )
        }
        viewModel { TransactionHistoryViewModel(get()) }
        viewModel { ResetPinViewModel(get()) }
        viewModel { (phone: String) ->
            ResetPinOtpViewModel(
                phone,
                get(),
            )
        }
        viewModel { (otp: String) -> PinViewModel(otp) }
        viewModel { (
            otp: String,
            pin: String,
        ) ->
            ChangePinOtpViewModel(
                otp,
                pin,
                get(),
            )
        }
        viewModel { (topUp: BankInfo) ->
            TopUpViewModel(
                topUp
            )
        }
        // The explicit type arguments select the interface bindings at the end of the module. Each
        // get returns a fresh data source because those bindings are factories.
        viewModel {
                TransferBraneliaViewModel(
                    get<ServiceInfoApi>(),
                    get<TransactionApi>(),
                )
        }
        viewModel { (
            detailTransfer: TransferTransaction,
            isFromConfirm: Boolean,
            code: Int,
        ) ->
            DetailTransferBalanceViewModel(
                detailTransfer,
                isFromConfirm,
                code,
                get(),
            )
        }
        // Passing qualifier = null resolves the unqualified definition, just as a plain get does,
        // so this view model receives the singletons declared at the top.
        viewModel {
                SelfieCaptureViewModel(
                    get<MediaStorage>(qualifier = null),
                    get<CameraCapture>(qualifier = null),
                )
        }
        viewModel { (file: String) -> FileViewModel(file, get()) }
        viewModel {
                PassportCaptureViewModel(
                    get<MediaStorage>(qualifier = null),
                    get<CameraCapture>(qualifier = null),
                )
        }
        // Repository precedes UploadApi here, while the EKTP preview lists them in the opposite
        // order. Argument order follows each constructor.
        viewModel { (file: String) ->
                PreviewSelfiePassportViewModel(
                    file,
                    get<Repository>(),
                    get<UploadApi>(),
                )
        }
        viewModel {
                IdentityCaptureViewModel(
                    get<MediaStorage>(qualifier = null),
                    get<CameraCapture>(qualifier = null),
                )
        }
        viewModel {
                ProfileFormViewModel(
                    get<ProfileApi>(),
                    get<JsonApi>(),
                    get<PromoCodeApi>(),
                    get<CashbackApi>(),
                    get<DranoToApi>(),
                )
        }
        // The String comes from the container by type alone, so an unqualified String definition
        // must be reachable in the loaded modules. KeyViewModel on the next line takes its key
        // from the caller instead.
        viewModel { StoredKeyViewModel(get<String>()) }
        viewModel { (key: String) -> KeyViewModel(key) }
        viewModel { (file: String) ->
                FileExportViewModel(file, get())
        }
        viewModel {
                ImageCaptureViewModel(
                    get<MediaStorage>(qualifier = null),
                    get<CameraCapture>(qualifier = null),
                )
        }
        viewModel { (selfieFile: String) ->
                PreviewSelfieEKTPViewModel(
                    selfieFile,
                    get<UploadApi>(),
                    get<Repository>(),
                )
        }
        viewModel {
                RegisterProfileViewModel(
                    get<ProfileApi>(),
                    get<JsonApi>(),
                    get<CashbackApi>(),
                    get<DranoToApi>(),
                )
        }
        // Five positional values are expected, with fee as an Int. Swapping two of the String
        // values still passes the runtime type check and builds the view model with the fields
        // crossed.
        viewModel { (
            name: String,
            phone: String,
            message: String,
            nominal: String,
            fee: Int,
        ) ->
                TransferViewModel(
                    name,
                    phone,
                    message,
                    nominal,
                    fee,
                    get<StatusApi>(),
                )
        }
        // No arguments are needed, so nothing is resolved for this view model.
        viewModel {
                UploadIdentityPictureViewModel()
        }

        // A factory builds a new implementation on every lookup, so no two view models share a
        // data source instance.
        factory<ServiceInfoApi> { SettingsDataSourceImpl(get()) }
        factory<TransactionApi> { ConfirmationNumberDataSourceImpl(get()) }
        factory<StatusApi> { TransferDataSourceImpl(get()) }
        factory<ProfileApi> { ProfileDataSourceImpl(get()) }
        factory<JsonApi> { SetProfileDataSourceImpl(get()) }
        factory<UploadApi> { IdentityUploadDataSourceImpl(get()) }
        // PromoCodeApi, requested by ProfileFormViewModel, is served by CountryDataSourceImpl,
        // because each binding maps whatever interface is named to the implementation listed
        // beside it.
        factory<PromoCodeApi> { CountryDataSourceImpl(get()) }
        factory<CashbackApi> { CityDataSourceImpl(get()) }
        factory<DranoToApi> { VillageDataSourceImpl(get()) }
    }
}

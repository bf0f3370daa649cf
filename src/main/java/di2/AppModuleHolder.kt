/*
 * Declares a Koin module that wires the address and shipping features. It provides one repository
 * of each kind over its network service, use cases created fresh on each request, and three view
 * models that take parameters from the caller. The repositories are shared singletons, so every
 * use case and view model reuses the same instance. View model parameters are destructured by
 * position, so callers must pass them in the order declared here.
 */
package di2

import app.cart2.CartItem
import app.checkout.api.CheckoutService
import app.data.AddressListSource
import app.data.AddressDeleter
import app.data.ShippingFeeSource
import app.data.DepotListSource
import app.data.ShippingScheduleSource
import app.model2.Address2
import app.model2.ShippingSchedule
import app.repository.AddressRepository
import app.repository.AddressRepositoryImpl
import app.repository.ShippingRepository
import app.repository.ShippingRepositoryImpl
import app.usecase.address.DeleteAddressUseCase
import app.usecase.address.GetAddressListUseCase
import app.usecase.address.GetShippingFeeUseCase
import app.usecase.address.GetShippingUseCase
import app.usecase.address.ListDepoUseCase
import app.address.AddressFormViewModel
import app.address.AddressListViewModel
import app.address.ShippingSelectViewModel
import model2.Courier
import app.address.api.AddressService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import java.util.Date

object AppModuleHolder {
    val module: Module = module {
        // Each repository is created on its first request and then shared; the service behind it
        // is resolved from the Koin graph at that time.
        single<AddressRepository> { AddressRepositoryImpl(get<AddressService>()) }
        single<ShippingRepository> { ShippingRepositoryImpl(get<CheckoutService>()) }

        // Each get creates a new use case. Consumers must request the interface type, such as
        // AddressListSource, not the use case class.
        factory<AddressListSource> {
            GetAddressListUseCase(get<AddressRepository>())
        }

        factory<AddressDeleter> {
            DeleteAddressUseCase(get<AddressRepository>())
        }

        factory<DepotListSource> {
            ListDepoUseCase(get<AddressRepository>())
        }

        factory<ShippingFeeSource> {
            GetShippingFeeUseCase(get<ShippingRepository>())
        }

        factory<ShippingScheduleSource> {
            GetShippingUseCase(get<ShippingRepository>())
        }

        // Takes a nullable selected address and the address list as parameters, in that order. The
        // list and delete use cases come from the factories above, so each view model gets its own
        // instances.
        viewModel { (
                selectedAddress: Address2?,
                address: ArrayList<Address2>
        ) ->
            AddressListViewModel(
                selectedAddress,
                address,
                get<AddressListSource>(),
                get<AddressDeleter>()
            )
        }

        // The single Int id parameter is passed straight to the form view model along with the
        // shared address repository.
        viewModel { (id: Int) ->
            AddressFormViewModel(
                id,
                get<AddressRepository>()
            )
        }


        // All four parameters are non-null and positional. Unlike the address list, this view
        // model uses the shipping repository directly rather than the shipping use cases.
        viewModel { (
                selectedAddress: Address2,
                selectedShipping: Courier,
                selectedDate: Date,
                initDate: ShippingSchedule
        ) ->
            ShippingSelectViewModel(
                selectedAddress,
                selectedShipping,
                selectedDate,
                initDate,
                get<ShippingRepository>()
            )
        }
    }
}

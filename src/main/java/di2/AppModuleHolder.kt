package di2

import app.cart2.CartItem
import app.checkout.api.CheckoutService
import app.data.ListSource
import app.data.RemoteDataSource
import app.data.SearchFlowSource
import app.data.SearchSource
import app.data.ItemSource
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
        // Each repository is a single instance shared by every consumer for the life of the Koin
        // container.
        single<AddressRepository> { AddressRepositoryImpl(get<AddressService>()) }
        single<ShippingRepository> { ShippingRepositoryImpl(get<CheckoutService>()) }

        // Each get creates a new use case. Consumers must request the interface type, such as
        // ListSource, not the use case class.
        factory<ListSource> {
            GetAddressListUseCase(get<AddressRepository>())
        }

        factory<RemoteDataSource> {
            DeleteAddressUseCase(get<AddressRepository>())
        }

        factory<SearchSource> {
            ListDepoUseCase(get<AddressRepository>())
        }

        factory<SearchFlowSource> {
            GetShippingFeeUseCase(get<ShippingRepository>())
        }

        factory<ItemSource> {
            GetShippingUseCase(get<ShippingRepository>())
        }

        // The parameters are destructured by position, so callers must pass parametersOf with
        // exactly this order and these types.
        viewModel { (
                selectedAddress: Address2?,
                address: ArrayList<Address2>
        ) ->
            AddressListViewModel(
                selectedAddress,
                address,
                get<ListSource>(),
                get<RemoteDataSource>()
            )
        }

        viewModel { (id: Int) ->
            AddressFormViewModel(
                id,
                get<AddressRepository>()
            )
        }


        // All four parameters are required in this order: address, courier, date, schedule.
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

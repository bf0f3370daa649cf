package cart

import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The cart repository and the cart and market-home Koin modules (app.di8.CartModule,
 * app.di.cart.CartModule).
 */
object CartModule {
    private val module: Module = module {
        includes(app.di8.CartModule.module, app.di.cart.CartModule.getModule())
        single<app.cart3.CartRepository> { app.cart3.CartRepositoryImpl(get()) }
        // The cart screen's (CartActivity) view model, its use cases each on the cart repository
        viewModel {
            app.cart.viewmodel.CartScreenViewModel(
                app.cart.GetCartRepository(get()),
                app.cart.UpdateCartRepository(get()),
                app.cart.BuyNowRepository(get()),
                app.cart.ChecklistRepository(get()),
                app.cart.DeleteCartRepository(get()),
                get()
            )
        }
        // The product sheets' view models (dialog3.ProductBottomSheet, dialog3.ProductListFragment)
        viewModel { (product: product.Product) -> app.cart.viewmodel.BuyProductViewModel(product, get()) }
        viewModel { (product: product.Product, quantity: Int) ->
            app.cart.viewmodel.SuccessAtcViewModel(product, quantity, get())
        }
        // The wishlist screen's (MylListWishlistActivity) view model
        viewModel {
            account2.WishlistViewModel(app.profile.FetchWishlistUseCase(get()), app.profile.DeleteWishlistUseCase(get()), get())
        }
        // The account screen's (MyAccountActivity) view model: the stored profile, its refresh and
        // the email verification, each a profile use case on the profile repository
        viewModel {
            account2.MyAccountViewModel(
                app.profile.ObserveProfileUseCase(get()),
                app.profile.FetchProfileUseCase(get()),
                app.profile.VerifyEmailUseCase(get()),
                get()
            )
        }
        // The account's password, notification settings and address list screens
        viewModel { account2.PasswordViewModel(get()) }
        viewModel { account2.NotificationSettingsViewModel(get()) }
        viewModel { account2.AddressViewModel(get()) }
        // The account details screen's (DetailAccountActivity) view model, on the profile use cases
        viewModel {
            account2.ProfileViewModel(
                app.profile.ObserveProfileUseCase(get()),
                app.profile.FetchProfileUseCase(get()),
                app.profile.UpdateProfileUseCase(get()),
                app.profile.VerifyEmailUseCase(get()),
                app.profile.UpdatePhotoUseCase(get()),
                app.profile.DeletePhotoUseCase(get()),
                app.profile.SaveProfileUseCase(get())
            )
        }
    }

    fun getModule(): Module = module
}

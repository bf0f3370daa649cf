/*
 * Registers a Koin module that builds one ContactUsRepository over ContactUsApi and three
 * ViewModels that resolve their repositories from the Koin graph when each ViewModel is first
 * requested. This module must be loaded into Koin, along with the modules that provide
 * ContactUsApi and the other repositories, before any of these ViewModels is resolved.
 */
package app.di.cart

import app.api3.ContactUsApi
import app.cart3.CartRepository
import app.branelia.data.BraneliaRepository
import app.home.contactus.ContactUsRepository
import app.profile.repository.ProfileRepository
import org.koin.dsl.module
import market.module.MarketRepository as EzeepasarRepository
import home.viewmodel.HomeViewModel
import home.viewmodel.HowToContactUsViewModel
import home.viewmodel.MenuBarViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import product2.ProductRepository
import org.koin.core.module.Module

object CartModule {
    private val module: Module = module {
        // Repository
        // Definition untuk ContactUsRepository
        single {
            // Declared with single, so every consumer shares one instance for the life of the Koin
            // container, including HowToContactUsViewModel below.
            ContactUsRepository(
                homeService = get<ContactUsApi>()
            )
        }

        // Definition untuk HomeViewModel
        viewModel {
            // EzeepasarRepository is an import alias, so this resolves the MarketRepository
            // definition.
            HomeViewModel(
                ezeepasarRepository = get<EzeepasarRepository>(),
                productRepository = get<ProductRepository>(),
                cartRepository = get<CartRepository>(),
                braneliaRepository = get<BraneliaRepository>(),
            )
        }

        // Definition untuk MenuBarViewModel
        viewModel {
            MenuBarViewModel(
                profileRepository = get<ProfileRepository>(),
                braneliaRepository = get<BraneliaRepository>()
            )
        }

        // Definition untuk HowToContactUsViewModel
        viewModel {
            HowToContactUsViewModel(
                homeRepository = get<ContactUsRepository>(),
                profileRepository = get<ProfileRepository>()
            )
        }
    }

    fun getModule() = module
}

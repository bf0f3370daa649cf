/*
 * Registers a Koin module whose viewModel factory creates a new FormViewModel for each injection.
 */
package app.lanmerix.di

import app.dialog.FormViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object LanmeRixModule {
    val lanmeRixModule = module {
        viewModel { FormViewModel() }
    }

    @JvmName("lanmeRixModuleValue")
    fun getLanmeRixModule() = lanmeRixModule
}

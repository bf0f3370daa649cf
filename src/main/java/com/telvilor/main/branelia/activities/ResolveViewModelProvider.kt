/*
 * Resolves ProfileFormViewModel from Koin for the given ViewModelStoreOwner, passing the optional
 * qualifier and parameters. Each call asks Koin, and the owner's ViewModelStore decides whether an
 * existing instance comes back.
 */
package com.telvilor.main.branelia.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import branelia.viewmodel.ProfileFormViewModel

class ResolveViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return owner.getViewModel(qualifier, ProfileFormViewModel::class, parameters);
    }
}

package com.telvilor.main.branelia.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import branelia.viewmodel.RegisterProfileViewModel

/**
 * Factory lambda: each call asks Koin for RegisterProfileViewModel from the owner's store, so
 * repeated calls return the stored instance.
 */
class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * clazz is fixed, so the result is always this view model type.
     */
    override fun invoke(): ViewModel = owner.getViewModel(
        qualifier = qualifier,
        clazz = RegisterProfileViewModel::class,
        parameters = parameters
    )
}

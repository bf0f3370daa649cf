package com.telvilor.main.branelia.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import branelia.viewmodel.HomeBraneliaViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    /**
     * Each call resolves a HomeBraneliaViewModel for owner; a null qualifier or null parameters
     * are passed along unchanged.
     */
    override fun invoke(): ViewModel {
        return owner.getViewModel<HomeBraneliaViewModel>(
            qualifier,
            HomeBraneliaViewModel::class,
            parameters
        )
    }

}

package com.telvilor.main.branelia.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kt.c_2
import branelia.viewmodel.HomeBraneliaViewModel
import org.koin.core.qualifier.Qualifier

class ViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : () -> ViewModel {

    /**
     * Each call resolves a HomeBraneliaViewModel for owner; a null qualifier or null parameters
     * are passed along unchanged.
     */
    override fun invoke(): ViewModel {
        return c_2.a<HomeBraneliaViewModel>(
            owner,
            qualifier,
            HomeBraneliaViewModel::class,
            parameters
        )
    }

}

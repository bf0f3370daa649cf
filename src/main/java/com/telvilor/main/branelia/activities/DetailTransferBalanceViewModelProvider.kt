/*
 * Defers the Koin view model lookup until the function is invoked, so the owner's store is only
 * touched when it is called.
 */
package com.telvilor.main.branelia.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import branelia.viewmodel.DetailTransferBalanceViewModel

/**
 * Zero-argument factory that passes the owner, qualifier and parameters to getViewModel with
 * DetailTransferBalanceViewModel::class.
 */
class DetailTransferBalanceViewModelProvider(
    private val activity: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(0), () -> ViewModel {

    override fun invoke(): ViewModel {
        // Resolved through the owner's ViewModelStore, so repeated invokes on one owner return the
        // same instance while that store holds it.
        return activity.getViewModel(qualifier, DetailTransferBalanceViewModel::class, parameters)
    }
}

/*
 * Builds a PaymentViewModel for the given ViewModelStoreOwner through Koin's getViewModel,
 * forwarding the optional qualifier and parameters unchanged.
 */
package com.telvilor.main.ppob.pln.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import viewmodel.PaymentViewModel
import org.koin.core.qualifier.Qualifier

class ViewModelInitializer(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Every call repeats the lookup against the owner's store.
     */
    override fun invoke(): ViewModel {
        return viewModelStoreOwner.getViewModel(qualifier, PaymentViewModel::class, parameters)
    }
}

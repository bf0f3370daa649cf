/*
 * Function object that resolves PLNPaymentViewModel through Koin's getViewModel on the given
 * ViewModelStoreOwner, passing the optional qualifier and parameter definition.
 */
package com.telvilor.main.ppob.pln.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pln.viewmodel.PLNPaymentViewModel

/** Resolves the payment view model for the given owner through Koin. */
class ViewModelCreator(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val owner = owner
        val qualifier = qualifier
        val parameters = parameters
        // The owner's ViewModelStore holds the instance, so repeat calls for one owner return it.
        return owner.getViewModel(qualifier, PLNPaymentViewModel::class, parameters)
    }
}

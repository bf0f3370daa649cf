/*
 * Provides a PulsaPaketDataPaymentViewModel through Koin's getViewModel. It is scoped to the given
 * ViewModelStoreOwner, with an optional qualifier and lazily built parameters, and is exposed as a
 * no-argument function returning ViewModel.
 */
package com.telvilor.main.ppob.pulsa.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel

class ViewModelSupplier(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(qualifier, PulsaPaketDataPaymentViewModel::class, parameters)
    }
}

package com.telvilor.main.ppob.pln.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kt.c_2
import viewmodel.PaymentViewModel
import org.koin.core.qualifier.Qualifier

/**
 * Each invoke resolves PaymentViewModel for this store owner, qualifier and parameters.
 */
class ViewModelInitializer(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return c_2.a(viewModelStoreOwner, qualifier, PaymentViewModel::class, parameters)
    }
}

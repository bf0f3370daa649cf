/*
 * Zero-argument factory that resolves a LanmeRixPaymentViewModel through Koin for one
 * ViewModelStoreOwner, with an optional qualifier and an optional parameter definition.
 */
package com.telvilor.main.lanmerix.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.lanmerix.LanmeRixPaymentViewModel

class ViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(0),
    () -> ViewModel {
    override fun invoke(): ViewModel {
        // The qualifier and parameters are handed to Koin's getViewModel unchanged; null for
        // either means none is applied. The result comes back typed as the ViewModel base class.
        return owner.getViewModel(
            qualifier,
            LanmeRixPaymentViewModel::class,
            parameters
        )
    }
}

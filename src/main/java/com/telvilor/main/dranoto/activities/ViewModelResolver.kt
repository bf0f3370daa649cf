/*
 * Looks up the confirmation-payment view model through Koin for one store owner, passing an
 * optional qualifier and lazily built parameters.
 */
package com.telvilor.main.dranoto.activities

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.dranoto.viewmodel.DranoToConfirmationPaymentViewModel

class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<DranoToConfirmationPaymentViewModel?> {
    /**
     * The return type is narrowed to non-null; Koin scopes the instance to the owner's
     * ViewModelStore, so repeated calls reuse it.
     */
    override fun invoke(): DranoToConfirmationPaymentViewModel {
        return owner.getViewModel(
            qualifier,
            DranoToConfirmationPaymentViewModel::class,
            parameters
        )
    }
}

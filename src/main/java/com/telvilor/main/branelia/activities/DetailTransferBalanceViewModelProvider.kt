package com.telvilor.main.branelia.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import kt.c_2
import org.koin.core.qualifier.Qualifier
import branelia.viewmodel.DetailTransferBalanceViewModel

/**
 * Zero-argument factory that passes the owner, qualifier and parameters to c_2.a with
 * DetailTransferBalanceViewModel::class.
 */
class DetailTransferBalanceViewModelProvider(
    private val activity: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : Lambda<ViewModel>(0), () -> ViewModel {

    override fun invoke(): ViewModel {
        return c_2.a(activity, qualifier, DetailTransferBalanceViewModel::class, parameters)
    }
}

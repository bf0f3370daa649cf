package com.telvilor.main.branelia.activities

import androidx.lifecycle.k0_2
import androidx.lifecycle.q0_2
import kotlin.jvm.internal.Lambda
import kt.c_2
import branelia.viewmodel.HistoryDetailViewModel2
import org.koin.core.qualifier.Qualifier

/**
 * Zero-argument factory that passes the owner, qualifier and parameters to c_2.a with
 * HistoryDetailViewModel2::class.
 */
class DetailTransferBalanceViewModelProvider(
    private val activity: q0_2,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : Lambda<k0_2>(0), () -> k0_2 {

    override fun invoke(): k0_2 {
        return c_2.a(activity, qualifier, HistoryDetailViewModel2::class, parameters)
    }
}

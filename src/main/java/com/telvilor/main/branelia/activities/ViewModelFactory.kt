package com.telvilor.main.branelia.activities

import androidx.lifecycle.k0_2
import androidx.lifecycle.q0_2
import kt.c_2
import branelia.viewmodel.HomeBraneliaViewModel
import org.koin.core.qualifier.Qualifier

class ViewModelFactory(
    private val owner: q0_2,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : () -> k0_2 {

    /**
     * Each call resolves a HomeBraneliaViewModel for owner; a null qualifier or null parameters
     * are passed along unchanged.
     */
    override fun invoke(): k0_2 {
        return c_2.a<HomeBraneliaViewModel>(
            owner,
            qualifier,
            HomeBraneliaViewModel::class,
            parameters
        )
    }

}

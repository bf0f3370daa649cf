/*
 * A retry callback that re-runs the view model's check of whether the point balance is enough.
 */
package com.telvilor.main.lanmerix.activities

import app.lanmerix.LanmeRixPaymentViewModel

private class RetryAction(
    private val viewModel: LanmeRixPaymentViewModel
) : () -> Unit {
    override fun invoke() = retry()

    fun retry() {
        viewModel.checkPointBalanceIsEnough()
    }
}

/*
 * Runs activity.viewModel.refresh() when invoked, so the payments activity's refresh can be passed
 * as a Function0 callback.
 */
package com.telvilor.main.dranoto.activities

internal class RefreshVoucherAction(
    private val activity: DranoToPaymentsActivity
) : Function0<Unit> {
    override fun invoke() {
        refreshVoucher()
    }

    fun refreshVoucher() {
        activity.viewModel.refresh()
    }
}

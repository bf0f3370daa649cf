/*
 * Opens the activity's payment chooser with the view model's denomination amount when invoked.
 */
package com.telvilor.main.lanmerix.activities

import app.lanmerix.LanmeRixPaymentViewModel

private class PayAction(
    private val viewModel: LanmeRixPaymentViewModel,
    private val activity: LanmeRixPaymentsActivity
) : () -> Unit {
    override fun invoke() = pay()

    fun pay() {
        // The amount is read at click time rather than at construction time, so it reflects the
        // view model's latest state.
        activity.openSeltabexChooser(
            viewModel.getDenomAmount(),
            33112
        )
    }
}

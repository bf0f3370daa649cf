/*
 * Zero-argument callback that takes the total from the view model's sumNonEzeeBalance and passes
 * it to the activity's openSeltabexChooser with request code 33112.
 */
package com.telvilor.main.ppob.pulsa.activities

import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel

internal class PurchaseProductAction(
    private val viewModel: PulsaPaketDataPaymentViewModel,
    private val activity: PulsaPaketDataPaymentsActivity
) : Function0<Unit> {

    override fun invoke() {
        val totalAmount = viewModel.sumNonEzeeBalance()
        activity.openSeltabexChooser(
            totalAmount,
            33112
        )
    }
}

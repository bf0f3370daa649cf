/*
 * Zero-argument callback that clears the view model's payment selection by passing null to
 * selectPayment.
 */
package com.telvilor.main.ppob.pulsa.activities

import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel

internal class ClearSelectionAction(
    private val viewModel: PulsaPaketDataPaymentViewModel
) : Function0<Unit> {

    override fun invoke() {
        viewModel.selectPayment(null)
    }
}

/*
 * Zero-argument callback that calls the view model's checkEzeePointBalance each time it is
 * invoked.
 */
package com.telvilor.main.ppob.pulsa.activities

import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel

internal class RefreshAction(
    private val viewModel: PulsaPaketDataPaymentViewModel
) : Function0<Unit> {

    override fun invoke() {
        viewModel.checkEzeePointBalance()
    }
}

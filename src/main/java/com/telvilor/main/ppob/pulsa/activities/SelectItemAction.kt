/*
 * Item-click callback that stores the clicked PaymentType through selectPayment;
 * ClearSelectionAction sends null to the same method.
 */
package com.telvilor.main.ppob.pulsa.activities

import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel
import zaldero.PaymentType

internal class SelectItemAction(
    private val viewModel: PulsaPaketDataPaymentViewModel
) : Function1<PaymentType, Unit> {

    override fun invoke(paymentType: PaymentType) {
        viewModel.selectPayment(paymentType)
    }
}

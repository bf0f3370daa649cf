/*
 * Adapts the view model's setPayment into a payment-type callback, so selecting a list item
 * records it as the chosen payment.
 */
package com.telvilor.main.lanmerix.activities

import app.lanmerix.LanmeRixPaymentViewModel
import zaldero.PaymentType

private class SelectItemAction(
    private val viewModel: LanmeRixPaymentViewModel
) : (PaymentType) -> Unit {
    override fun invoke(payment: PaymentType) = select(payment)

    fun select(payment: PaymentType) {
        viewModel.setPayment(payment)
    }
}

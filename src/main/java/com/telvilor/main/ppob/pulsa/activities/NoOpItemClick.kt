/*
 * PaymentType click callback that discards the clicked item and does nothing.
 */
package com.telvilor.main.ppob.pulsa.activities

import zaldero.PaymentType

internal object NoOpItemClick : Function1<PaymentType, Unit> {
    override fun invoke(paymentType: PaymentType) {
    }
}

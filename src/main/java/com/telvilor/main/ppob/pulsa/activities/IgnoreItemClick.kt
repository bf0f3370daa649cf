/*
 * Item-click callback for a PaymentType that ignores the clicked value.
 */
package com.telvilor.main.ppob.pulsa.activities

import zaldero.PaymentType

internal object IgnoreItemClick : Function1<PaymentType, Unit> {
    override fun invoke(paymentType: PaymentType) {}
}

/*
 * A payment-type callback with an empty body, so any item passed to it is discarded.
 */
package com.telvilor.main.lanmerix.activities

import zaldero.PaymentType

private object IgnoreItemAction : (PaymentType) -> Unit {
    override fun invoke(payment: PaymentType) = ignoreItem(payment)
    fun ignoreItem(payment: PaymentType) {}
}

/*
 * Binds one payment type to an item-click callback, giving a no-argument action that a clickable
 * modifier can call.
 */
package com.telvilor.main.lanmerix.activities

import zaldero.PaymentType

internal class ItemClickAction(
    private val callback: (PaymentType) -> Unit,
    private val payment: PaymentType
) : () -> Unit {
    override fun invoke() = invokeCallback()

    fun invokeCallback() = callback.invoke(payment)
}

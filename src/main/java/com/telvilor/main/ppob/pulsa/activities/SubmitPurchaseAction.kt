/*
 * When invoked, submits a purchase through activity.openPromoCode. It passes the product id as
 * Long, the payment type id as Int, connection id 1, a fixed pin and the activity's request id as
 * productCode.
 */
package com.telvilor.main.ppob.pulsa.activities

import com.telvilor.main.ppob.homeppob.model.Product

import zaldero.PaymentType

internal class SubmitPurchaseAction(
    private val paymentType: PaymentType?,
    private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity,
    private val product: Product?
) : Function0<Unit> {
    override fun invoke() {
        submitPurchase()
    }

    fun submitPurchase() {
        // Nothing is submitted if paymentType or its paymentTypeId is null, while a null product
        // or product id only makes productId null.
        paymentType?.paymentTypeId?.let {
            activity.openPromoCode(productId = product?.id?.toLong(),
                paymentTypeId = it.toInt(),
                connectionId = 1,
                pin = "33111",
                productCode = PulsaPaketDataConfirmationPaymentBraneliaActivity.getRequestId(
                    activity))
        }
    }
}

/*
 * Sends the payment again through the activity's promo-code flow, with the same fixed cashback
 * amount and channel id that the submit action uses.
 */
package com.telvilor.main.lanmerix.activities

import game.PurchaseRequest
import zaldero.PaymentType

/**
 * Handles resubmit payment request action.
 */
internal class ResubmitPaymentAction(
    private val paymentType: PaymentType?,
    private val activity: LanmeRixConfirmationPaymentBraneliaActivity,
    private val gameUser: PurchaseRequest?,
) {

    fun resubmitPaymentRequest() {
        // Nothing happens when the payment type or its id is null.
        paymentType?.paymentTypeId?.let { paymentTypeId ->
            val type = paymentTypeId.toInt()
            // This is null when no purchase request is present, and that null is passed on as is.
            val tferPrice = gameUser?.getTgameId()?.toLong()
            val cashbackAmt = 1L
            val paymentChannelId = "33116"

            activity.openPromoCode(tferPrice, type, cashbackAmt, paymentChannelId, activity.requestId)
        }
    }
}

/*
 * Starts a payment by handing the payment type, the purchase request's game id, a fixed cashback
 * amount of 1 and a fixed channel id to the activity's promo-code flow.
 */
package com.telvilor.main.lanmerix.activities

import game.PurchaseRequest
import zaldero.PaymentType

/**
 * Handles submit payment request action.
 */
internal class SubmitPaymentAction(
    private val paymentType: PaymentType?,
    private val activity: LanmeRixConfirmationPaymentBraneliaActivity,
    private val gameUser: PurchaseRequest?,
) {

    fun submitPaymentRequest() {
        // The whole call is skipped when either the payment type or its id is null.
        paymentType?.paymentTypeId?.let { paymentTypeId ->
            val type = paymentTypeId.toInt()
            // This value can be null, and openPromoCode receives it unchanged.
            val tferPrice = gameUser?.getTgameId()?.toLong()
            val cashbackAmt = 1L
            val paymentChannelId = "33116"

            activity.openPromoCode(tferPrice, type, cashbackAmt, paymentChannelId, activity.requestId)
        }
    }
}

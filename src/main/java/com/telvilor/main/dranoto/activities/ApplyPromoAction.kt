/*
 * Callback with no arguments. When invoked, it opens the promo-code screen for the chosen payment
 * type, passing the voucher id from the promo detail, the amount and the activity's session key.
 */
package com.telvilor.main.dranoto.activities

import com.telvilor.main.dranoto.model.DranoToPromoDetail
import zaldero.PaymentType

internal class ApplyPromoAction(
    private val paymentType: PaymentType?,
    private val activity: DranoToConfirmationPaymentBraneliaActivity,
    private val detail: DranoToPromoDetail?,
    private val amount: Long,
) : Function0<Unit> {
    override fun invoke() {
        applyPromo()
    }

    private fun applyPromo() {
        val it = paymentType
        if (it != null) {
            val paymentTypeId = it.paymentTypeId
            // If the payment type or its id is null, nothing happens: no screen opens and nothing
            // is reported.
            if (paymentTypeId != null)
                activity.openPromoCode(detail?.mevoucherId,
                    paymentTypeId.toInt(),
                    amount, "33112", activity.getSessionKey())
        }
    }
}

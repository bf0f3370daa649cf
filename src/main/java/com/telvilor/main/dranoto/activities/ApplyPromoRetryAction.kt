/*
 * Callback with no arguments that makes the same openPromoCode call as ApplyPromoAction, with the
 * same fixed code string.
 */
package com.telvilor.main.dranoto.activities

import com.telvilor.main.dranoto.model.DranoToPromoDetail
import zaldero.PaymentType

internal class ApplyPromoRetryAction(
    private val paymentType: PaymentType?,
    private val activity: DranoToConfirmationPaymentBraneliaActivity,
    private val detail: DranoToPromoDetail?,
    private val amount: Long,
) : Function0<Unit> {
    override fun invoke() {
        applyPromoRetry()
    }

    private fun applyPromoRetry() {
        val it = paymentType
        if (it != null) {
            val paymentTypeId = it.paymentTypeId
            // The voucher id is null whenever there is no promo detail. A null payment type or
            // payment type id skips the call with no feedback.
            if (paymentTypeId != null)
                activity.openPromoCode(detail?.mevoucherId,
                    paymentTypeId.toInt(),
                    amount, "33112", activity.getSessionKey())
        }
    }

}

/*
 * On invocation, asks the activity's view model, obtained from getViewModelOf, to redeem this
 * promo's tcbId under the activity's request id.
 */
package com.telvilor.main.ppob.pulsa.activities

import app.promo.PromoItem

internal class SelectProductAction(private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity, private val promo: PromoItem) :
    Function0<Unit> {
    override fun invoke() {
        selectProduct()
    }

    fun selectProduct() {
        PulsaPaketDataConfirmationPaymentBraneliaActivity.getViewModelOf(activity).redeemPromoCode(promo.tcbId, PulsaPaketDataConfirmationPaymentBraneliaActivity.getRequestId(activity))
    }
}

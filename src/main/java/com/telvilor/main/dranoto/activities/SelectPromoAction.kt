/*
 * When invoked, asks the activity's view model to delete the promo code identified by the item's
 * tcbId, passing the activity's session key.
 */
package com.telvilor.main.dranoto.activities

import app.promo.PromoItem

internal class SelectPromoAction(
    private val activity: DranoToConfirmationPaymentBraneliaActivity,
    private val promoItem: PromoItem,
) : Function0<Unit> {
    override fun invoke() {
        selectPromo()
    }

    private fun selectPromo() {
        activity.viewModel.deletePromoCode(
            promoItem.tcbId,
            activity.getSessionKey()
        )
    }
}

/*
 * Marks one promo as selected by passing its tcbId and the activity's requestId to the activity's
 * view model.
 */
package com.telvilor.main.lanmerix.activities

import app.promo.PromoItem

/**
 * Handles update selection action.
 */
internal class UpdateSelectionAction(
    private val activity: LanmeRixConfirmationPaymentBraneliaActivity,
    private val promo: PromoItem,
) {

    fun updateSelection() {
        activity.viewModelOf().selectPromo(promo.tcbId, activity.requestId)
    }
}

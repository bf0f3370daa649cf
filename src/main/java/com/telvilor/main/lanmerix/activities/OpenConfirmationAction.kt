/*
 * Captures everything the confirmation screen needs (game, product, denomination, purchase request
 * and payment type) and starts that screen when invoked.
 * LanmeRixConfirmationPaymentBraneliaActivity.createIntent builds the intent, so this class only
 * fixes its arguments at construction time.
 */
package com.telvilor.main.lanmerix.activities

import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest
import zaldero.PaymentType

internal class OpenConfirmationAction(
    private val activity: LanmeRixPaymentsActivity,
    private val game: MobileGame?,
    private val product: GameProduct,
    private val denom: Denomination,
    private val purchaseRequest: PurchaseRequest,
    private val payment: PaymentType
) : () -> Unit {
    override fun invoke() = openConfirmation()

    /**
     * game may be null and is passed to createIntent unchanged, together with the other captured
     * values.
     */
    fun openConfirmation() {
        activity.startActivity(
            LanmeRixConfirmationPaymentBraneliaActivity.createIntent(
                activity,
                game,
                product,
                denom,
                purchaseRequest,
                payment
            )
        )
    }
}

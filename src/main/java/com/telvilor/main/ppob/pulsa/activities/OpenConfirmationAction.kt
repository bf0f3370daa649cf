/*
 * Zero-argument callback that builds the confirmation intent for a product, phone number and
 * payment type, and starts it from the activity for a result.
 */
package com.telvilor.main.ppob.pulsa.activities

import com.telvilor.main.ppob.homeppob.model.Product
import zaldero.PaymentType

internal class OpenConfirmationAction(
    private val activity: PulsaPaketDataPaymentsActivity,
    private val product: Product,
    private val phoneNumber: String,
    private val paymentType: PaymentType
) : Function0<Unit> {

    override fun invoke() {
        val context = activity.applicationContext
        val intent = PulsaPaketDataConfirmationPaymentBraneliaActivity
            .createIntent(
                context,
                product,
                phoneNumber,
                paymentType
            )
        // The result comes back to the activity with request code 2212, so its result handling
        // must check that same code.
        activity.startActivityForResult(
            intent,
            2212
        )
    }
}

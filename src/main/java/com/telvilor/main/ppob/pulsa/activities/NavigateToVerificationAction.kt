/*
 * Launches PulsaPaketDataVerificationPaymentBraneliaActivity for a result from the confirmation
 * activity, building the intent from the application context, the product, the phone number and
 * the activity's request id.
 */
package com.telvilor.main.ppob.pulsa.activities

import com.telvilor.main.ppob.homeppob.model.Product

internal class NavigateToVerificationAction(private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity, private val product: Product, private val phoneNumber: String) :
    Function0<Unit> {
    override fun invoke() {
        openVerification()
    }

    fun openVerification() {
        // Android reports the outcome to the activity's onActivityResult under request code 2212.
        activity.startActivityForResult(PulsaPaketDataVerificationPaymentBraneliaActivity.intentFor(activity.applicationContext, product, phoneNumber,
                PulsaPaketDataConfirmationPaymentBraneliaActivity.getRequestId(activity)),
            2212)
    }
}

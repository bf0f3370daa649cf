/*
 * Finishes the confirmation activity it was built with whenever it is invoked as a no-argument
 * callback.
 */
package com.telvilor.main.ppob.pulsa.activities

internal class CloseActivityAction(private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity) :
    Function0<Unit> {
    override fun invoke() {
        closeScreen()
    }

    fun closeScreen() {
        activity.finish()
    }
}

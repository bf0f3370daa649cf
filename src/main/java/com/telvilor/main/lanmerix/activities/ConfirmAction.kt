/*
 * Wraps a payment activity as a no-argument callback that asks its view model to confirm.
 */
package com.telvilor.main.lanmerix.activities

internal class ConfirmAction(private val activity: LanmeRixPaymentsActivity) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }

    fun onConfirm() {
        LanmeRixPaymentsActivity.viewModelOf(activity).confirm()
    }
}

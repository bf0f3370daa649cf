/*
 * Exposes closing the payments activity as a no-argument callback that click handlers can take
 * directly.
 */
package com.telvilor.main.lanmerix.activities

internal class FinishScreenAction(
    private val activity: LanmeRixPaymentsActivity
) : () -> Unit {
    override fun invoke() = finishScreen()

    fun finishScreen() {
        activity.finish()
    }
}

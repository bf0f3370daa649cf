/*
 * Draws the top bar's back button. Tapping it finishes the payments activity through
 * FinishScreenAction.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import app.ui.payment.PaymentScreenComposables

private class TopBarContent(
    private val activity: LanmeRixPaymentsActivity
) {
    @Composable
    fun composeTopBar() {
        // The button's content comes from the shared PaymentScreenComposables instance.
        IconButton(
            onClick = FinishScreenAction(activity),
            content = PaymentScreenComposables.instance.backButton
        )
    }
}

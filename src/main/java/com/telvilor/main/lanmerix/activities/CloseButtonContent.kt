/*
 * Draws an icon button, labelled by the shared back-button composable, whose only action is
 * finishing the owning activity.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import app.ui.payment.PaymentComposables

/**
 * Renders close button.
 */
internal class CloseButtonContent(
    private val activity: LanmeRixConfirmationPaymentBraneliaActivity,
) {

    @Composable
    fun renderCloseButton() {
        IconButton(
            onClick = {
                activity.finish()
            },
        ) {
            PaymentComposables.Companion.BackButtonLabel()
        }
    }
}

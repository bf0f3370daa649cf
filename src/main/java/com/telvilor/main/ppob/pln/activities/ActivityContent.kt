package com.telvilor.main.ppob.pln.activities

import androidx.compose.runtime.Composable

/** Renders the payment screen of the activity with its view model. */
internal class ActivityContent(
    private val activity: PLNPaymentsActivity,
) {
    @Composable
    operator fun invoke() {
        // Reads the activity's view model on each composition and hands it to the payment screen.
        activity.showPaymentScreen(activity.viewModel)
    }
}

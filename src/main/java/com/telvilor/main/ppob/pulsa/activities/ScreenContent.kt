/*
 * Renders the activity's PaymentsScreen with the view model obtained for that activity through
 * viewModelOf.
 */
package com.telvilor.main.ppob.pulsa.activities

import androidx.compose.runtime.Composable

internal class ScreenContent(private val activity: PulsaPaketDataPaymentsActivity) {
    @Composable
    operator fun invoke() {
        activity.PaymentsScreen(PulsaPaketDataPaymentsActivity.viewModelOf(activity))
    }
}

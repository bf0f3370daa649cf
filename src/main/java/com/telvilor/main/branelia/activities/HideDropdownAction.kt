/*
 * Each invoke passes false to setCountryExpanded for the held state.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

/** Closes the country dropdown. */
internal class HideDropdownAction(
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Repeated calls leave the state false.
        ConfirmationPassportDataActivity.setCountryExpanded(expanded, false)
    }
}

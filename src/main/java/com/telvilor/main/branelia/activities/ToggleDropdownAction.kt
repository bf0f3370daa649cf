/*
 * Flips the held country-expanded state by reading it with isCountryExpanded and then writing its
 * negation with setCountryExpanded.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

/** Toggles the country dropdown. */
internal class ToggleDropdownAction(
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // True becomes false, and false becomes true.
        val current = ConfirmationPassportDataActivity.isCountryExpanded(expanded)
        ConfirmationPassportDataActivity.setCountryExpanded(expanded, !current)
    }
}

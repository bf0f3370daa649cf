/*
 * Flips the country expanded state: reads it with isCountryExpanded, then writes the negation
 * back.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class ToggleSecondFlagAction(private val state: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() = ConfirmationPassportDataActivity.setCountryExpanded(state, ConfirmationPassportDataActivity.isCountryExpanded(state).not())
}

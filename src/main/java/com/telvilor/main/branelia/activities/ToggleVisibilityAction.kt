package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

/**
 * Flips the city dropdown's expanded flag; each call inverts the current value.
 */
class ToggleVisibilityAction(private val state: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        ConfirmationPassportDataActivity.setCityExpanded(state, ConfirmationPassportDataActivity.isCityExpanded(state).not())
    }
}

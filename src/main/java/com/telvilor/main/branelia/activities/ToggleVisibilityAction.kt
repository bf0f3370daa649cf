/*
 * Reads the village expanded value through the activity helper and writes back its negation, so
 * each call alternates between open and closed.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

/** Toggles the village dropdown visibility. */
internal class ToggleVisibilityAction(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        val current = ConfirmationPassportDataActivity.isVillageExpanded(expanded)
        ConfirmationPassportDataActivity.setVillageExpanded(expanded, !current)
    }
}

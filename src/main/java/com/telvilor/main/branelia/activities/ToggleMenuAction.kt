/*
 * Flips the village-expanded state by writing the negation of isVillageExpanded through
 * setVillageExpanded.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

/** Toggles the village dropdown open or closed. */
internal class ToggleMenuAction(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // An open menu closes, and a closed one opens.
        ConfirmationPassportDataActivity.setVillageExpanded(
            expanded,
            !ConfirmationPassportDataActivity.isVillageExpanded(expanded)
        )
    }
}

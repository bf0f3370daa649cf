/*
 * Each invoke writes false to the held state via setVillageExpanded.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

/** Hides the village dropdown. */
internal class HideMenuAction(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Repeated calls keep it false.
        ConfirmationPassportDataActivity.setVillageExpanded(expanded, false)
    }
}

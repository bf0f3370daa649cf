package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState
import location.Village

/** Closes the menu and notifies the view-model of the selected option. */
internal class SelectOptionAction(
    private val activity: ConfirmationPassportDataActivity,
    private val village: Village,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * Because the menu is hidden first, it stays closed even if selectVillage throws.
     */
    override fun invoke() {
        // 1. Hide the dropdown.
        ConfirmationPassportDataActivity.setVillageExpanded(expanded, false)
        // 2. Commit the selection to the view-model.
        ConfirmationPassportDataActivity.getViewModel(activity).selectVillage(village)
    }
}

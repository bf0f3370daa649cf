package com.telvilor.main.branelia.activities

import a1.o0_2

/** Hides the village dropdown. */
internal class HideMenuAction(private val expanded: o0_2<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Always writes false, so repeated calls keep the dropdown hidden.
        ConfirmationPassportDataActivity.setVillageExpanded(expanded, false)
    }
}

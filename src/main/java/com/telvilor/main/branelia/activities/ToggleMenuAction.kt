package com.telvilor.main.branelia.activities

import a1.o0_2

/** Toggles the village dropdown open or closed. */
internal class ToggleMenuAction(private val expanded: o0_2<Boolean>) : Function0<Unit> {
    override fun invoke() {
        // Reads the flag and writes its negation, so each call flips it.
        ConfirmationPassportDataActivity.setVillageExpanded(
            expanded,
            !ConfirmationPassportDataActivity.isVillageExpanded(expanded)
        )
    }
}

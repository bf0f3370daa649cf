package com.telvilor.main.branelia.activities

import a1.o0_2

/** Toggles the country dropdown. */
internal class ToggleDropdownAction(
    private val expanded: o0_2<Boolean>,
) : Function0<Unit> {
    /**
     * Reads the current flag before writing its negation, so each call flips it: false becomes
     * true, true becomes false.
     */
    override fun invoke() {
        val current = ConfirmationPassportDataActivity.isCountryExpanded(expanded)
        ConfirmationPassportDataActivity.setCountryExpanded(expanded, !current)
    }
}

package com.telvilor.main.branelia.activities

import a1.o0_2

/** Closes the country dropdown. */
internal class HideDropdownAction(
    private val expanded: o0_2<Boolean>,
) : Function0<Unit> {
    /**
     * Always writes false, so repeated calls leave the dropdown closed.
     */
    override fun invoke() {
        ConfirmationPassportDataActivity.setCountryExpanded(expanded, false)
    }
}

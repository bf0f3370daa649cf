package com.telvilor.main.branelia.activities

import a1.o0_2
import app.model.Country

/** Click handler for a single dropdown item: collapse the menu and report selection. */
internal class SelectItemAction(
    private val activity: ConfirmationPassportDataActivity,
    private val country: Country,
    private val expanded: o0_2<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Collapsing first leaves the menu closed even if setCountry throws.
        ConfirmationPassportDataActivity.setCountryExpanded(expanded, false)
        ConfirmationPassportDataActivity.getViewModel(activity).setCountry(country)
    }
}

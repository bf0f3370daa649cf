/*
 * Handles a dropdown pick in two forms: a function for villages and a no-argument callable class
 * for countries. Both collapse the menu before passing the choice to the screen's view model.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState
import data.VillagesData
import app.model.Country

private fun SelectItemAction(activity: ConfirmationEKTPDataActivity, item: VillagesData, expanded: MutableState<Boolean>) {
    expanded.value = false
    activity.viewModel.selectVillage(item)
}

/** Click handler for a single dropdown item: collapse the menu and report selection. */
internal class SelectItemAction(
    private val activity: ConfirmationPassportDataActivity,
    private val country: Country,
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Collapsing first means the menu is closed before the new country reaches the view model.
        ConfirmationPassportDataActivity.setCountryExpanded(expanded, false)
        ConfirmationPassportDataActivity.getViewModel(activity).setCountry(country)
    }
}

/*
 * Click handler for a city entry: closes the dropdown, stores the city in the activity's view
 * model, then loads its villages.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState
import model.City

class SelectDropdownItemAction(private val activity: ConfirmationPassportDataActivity, private val city: City, private val expanded: MutableState<Boolean>):Function0<Unit> {
    override fun invoke() {
        ConfirmationPassportDataActivity.setCityExpanded(expanded, false)
        ConfirmationPassportDataActivity.getViewModel(activity).setCity(city);
        // Villages load only for a non-null id; a city without one is still selected.
        city.id?.let { ConfirmationPassportDataActivity.getViewModel(activity).loadVillages(it) }
    }
}

/*
 * Builds one menu entry per village. Tapping an entry first closes the menu and then hands that
 * village to the activity's view model. A null list draws no entries.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import data.VillagesData
import java.util.ArrayList

@Composable
private fun DropdownItems(
    items: ArrayList<VillagesData>?,
    activity: ConfirmationEKTPDataActivity,
    expanded: MutableState<Boolean>
) {
    items?.forEach {
        DropdownMenuItem(
            onClick = {
                expanded.value = false
                activity.viewModel.selectVillage(it)
            }
        ) {
            DropdownItemText(item = it)
        }
    }
}

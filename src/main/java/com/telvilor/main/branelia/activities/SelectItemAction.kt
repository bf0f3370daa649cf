package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState
import data.VillagesData

private fun SelectItemAction(activity: ConfirmationEKTPDataActivity, item: VillagesData, expanded: MutableState<Boolean>) {
    // Same close-then-select order as the menu item click handler.
    expanded.value = false
    activity.viewModel.selectVillage(item)
}

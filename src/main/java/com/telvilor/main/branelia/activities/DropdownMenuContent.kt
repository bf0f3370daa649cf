/*
 * Fills the city dropdown menu. For each City in the list it emits a DropdownMenuItem whose click
 * runs SelectDropdownItemAction and whose label is DropdownItemLabel. A null list yields an empty
 * group and an empty list yields none, so the menu shows no entries in either case.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import java.util.ArrayList
import model.City

class DropdownMenuContent(private val items: ArrayList<City>?, private val activity: ConfirmationPassportDataActivity, private val expanded: MutableState<Boolean>): Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(dropdownMenu: ColumnScope, composer: Composer, changed: Int) {
        if(changed and 81 != 16 || !composer.skipping) {
            if (items != null) {
                composer.startReplaceableGroup(-81746791)
                // Each entry gets its own action and label bound to that city and the shared
                // expanded state.
                for (it in items) {
                    DropdownMenuItem(SelectDropdownItemAction(activity, it, expanded), null, false, null, null, composableLambda(composer, -819859841, true, DropdownItemLabel(it)), composer, 196608, 30)
                }
            } else {
                composer.startReplaceableGroup(1760816776)
            }
            // One endReplaceableGroup closes whichever group either branch opened.
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}

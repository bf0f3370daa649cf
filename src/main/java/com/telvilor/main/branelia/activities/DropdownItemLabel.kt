/*
 * Row content for one dropdown entry, drawing the city's name as plain Text with default styling.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import model.City

class DropdownItemLabel(private val city: City):Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(dropdownMenuItem: RowScope, composer: Composer, changed: Int) {
        // Content taking three parameters checks its changed flags with a different mask from
        // two-parameter content.
        if(changed and 81 != 16 || !composer.skipping) {
            Text(city.name.toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 64, 65534)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/*
 * Shows a red error icon, with no content description, only when the field name equals
 * "birthPlace"; any other name emits an empty group.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.compose

class BirthPlaceIconContent(private val fieldName: String): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Runs the body unless the changed flags and composer.skipping say nothing needs redoing;
        // skipToGroupEnd then keeps the earlier output.
        if(changed and 11 != 2 || !composer.skipping) {
            if(fieldName == "birthPlace") {
                composer.startReplaceableGroup(-555718056)
                val errorIcon = Icons.Filled.Error
                val contentDescription: String? = null
                val tint = Color.Red
                compose(composer) { Icon(errorIcon, contentDescription, tint = tint) }
                composer.endReplaceableGroup()
            } else {
                // A separate empty group keeps each branch's slots apart, so changing the field
                // name swaps the content cleanly.
                composer.startReplaceableGroup(-555717815)
                composer.endReplaceableGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/*
 * Shows a red error icon only when the field name is "dob"; other names get an empty group, so no
 * icon appears.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.compose

class DobIconContent(private val fieldName: String): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips to the group end when the changed flags and composer.skipping show the inputs are
        // unchanged.
        if(changed and 11 != 2 || !composer.skipping) {
            if(fieldName == "dob") {
                composer.startReplaceableGroup(-555716495)
                val errorIcon = Icons.Filled.Error
                val contentDescription: String? = null
                val tint = Color.Red
                compose(composer) { Icon(errorIcon, contentDescription, tint = tint) }
                composer.endReplaceableGroup()
            } else {
                // The empty branch still opens and closes its own keyed group, so the two outcomes
                // never share slots.
                composer.startReplaceableGroup(-555716254)
                composer.endReplaceableGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

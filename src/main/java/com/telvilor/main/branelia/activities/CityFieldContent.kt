/*
 * Builds the trailing content for the city field. When the field name is "city" it shows a red
 * error icon; otherwise it shows the given icon as a clickable toggle for the shared expanded
 * state. The click handler is a ToggleIconStateAction kept in the composer's remembered slot, so
 * recompositions reuse one instance.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import h1.compose

class CityFieldContent(private val fieldName: String, private val icon: ImageVector, private val expanded: MutableState<Boolean>  ): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Redraws unless the changed flags and composer.skipping both allow skipping to the group
        // end.
        if (changed and 11 != 2 || !composer.skipping) {
            if(fieldName == "city") {
                composer.startReplaceableGroup(-81747680)
                val errorIcon = Icons.Filled.Error
                val contentDescription: String? = null
                val tint = Color.Red
                compose(composer) { Icon(errorIcon, contentDescription, tint = tint) }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-81747409)
                // Click handler is remembered and only recreated when the expanded state changes
                composer.startReplaceableGroup(-3686930)
                // A new handler is built when expanded differs from the recorded one or on first
                // composition (Composer.Empty); otherwise the stored one is reused.
                val stateChanged = composer.changed(expanded)
                var onClick = composer.rememberedValue()
                if (stateChanged || onClick == Composer.Empty) {
                    onClick = ToggleIconStateAction(expanded)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The cast holds because only a ToggleIconStateAction is ever written to this slot
                // above.
                compose(composer) { Icon(icon, "contentDescription", Modifier.clickable(onClick = onClick as () -> Unit)) }
                composer.endReplaceableGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

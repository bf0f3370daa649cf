/*
 * Shows a red error icon when the field name is "zipcode" or "invalidZipcode", so both a missing
 * and an invalid zipcode are flagged; any other name yields an empty group.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.compose

class ZipcodeIconContent(private val fieldName: String): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips to the group end only when nothing changed and the composer permits skipping.
        if(changed and 11 != 2 || !composer.skipping) {
            if(fieldName == "zipcode" || fieldName == "invalidZipcode") {
                composer.startReplaceableGroup(-555709428)
                val errorIcon = Icons.Filled.Error
                val contentDescription: String? = null
                val tint = Color.Red
                compose(composer) { Icon(errorIcon, contentDescription, tint = tint) }
                composer.endReplaceableGroup()
            } else {
                // The empty branch has its own group key, so moving between error and no error
                // replaces the content.
                composer.startReplaceableGroup(-555709187)
                composer.endReplaceableGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/*
 * Shows a gray down-arrow for the "id" and "idFormat" fields only.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun IdFieldIcon(fieldName: String) {
    // Names are matched exactly and case-sensitively, so any other spelling falls to the else
    // branch and draws no icon.
    when (fieldName) {
        "id", "idFormat" -> {
            Icon(imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = null, tint = Color.Gray)
        }
        else -> {
            // No icon
        }
    }
}

/*
 * Draws a gray down-arrow only for the "name" field; every other name draws nothing.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun NameFieldIcon(fieldName: String) {
    // The comparison is exact and case-sensitive, so "Name" shows no icon.
    if (fieldName == "name") {
        Icon(imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = null, tint = Color.Gray)
    }
}

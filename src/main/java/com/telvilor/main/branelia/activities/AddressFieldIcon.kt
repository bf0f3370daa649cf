/*
 * Draws a gray down-arrow icon for the "address" field and nothing for any other field name.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun AddressFieldIcon(fieldName: String) {
    // The match is exact and case-sensitive, so "Address" draws no icon.
    if (fieldName == "address") {
        Icon(imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = null, tint = Color.Gray)
    }
}

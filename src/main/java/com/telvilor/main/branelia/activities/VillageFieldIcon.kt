/*
 * Picks the trailing icon for a form field. The "village" field gets a fixed gray down-arrow. Any
 * other field gets the supplied icon, but only when villages are available, and that icon flips
 * the shared dropdown state on each click.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import data.VillagesData

@Composable
private fun VillageFieldIcon(
    fieldName: String,
    villages: ArrayList<VillagesData>?,
    icon: ImageVector,
    expanded: MutableState<Boolean>
) {
    // This arrow has no click handler, so it never toggles expanded.
    if (fieldName == "village") {
        Icon(
            imageVector = Icons.Outlined.KeyboardArrowDown,
            contentDescription = null,
            tint = Color.Gray
        )
    } else {
        // A null or empty list draws no icon, so the menu cannot be opened from this field.
        if (!villages.isNullOrEmpty()) {
            Icon(
                imageVector = icon,
                contentDescription = "contentDescription",
                modifier = Modifier.clickable(
                    onClick = { expanded.value = !expanded.value }
                )
            )
        }
    }
}

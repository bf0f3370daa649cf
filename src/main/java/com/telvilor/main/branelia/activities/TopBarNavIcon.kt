/*
 * Draws a back-chevron button with no content description. Tapping it sends the activity a back
 * press, so leaving the screen follows the activity's own back handling.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.runtime.Composable

@Composable
private fun TopBarNavIcon(activity: ConfirmationEKTPDataActivity) {
    IconButton(
        onClick = {
            activity.onBackPressed()
        }
    ) {
        Icon(
            imageVector = Icons.Outlined.ChevronLeft,
            contentDescription = null
        )
    }
}

/*
 * Holds a fixed RowScope composable that renders the text "Transfer", which suits a button's
 * content slot.
 */
package app.dialog4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object TransferButtonHolder {
    val transferButton: @Composable RowScope.() -> Unit = {
        Text("Transfer")
    }
}

/*
 * Returns the filled error icon from the given set, as an ImageVector.
 */
package y0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.ui.graphics.vector.ImageVector

/** The filled "error" icon. */
object d_2 {
    @JvmStatic
    fun a(icons: Icons.Filled): ImageVector = icons.Error
}

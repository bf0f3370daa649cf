/*
 * Returns the filled back-arrow icon from the set it is given, as an ImageVector.
 */
package y0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

/** The filled "arrow back" icon. */
object a_2 {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun a(icons: Icons.Filled): ImageVector = icons.ArrowBack
}

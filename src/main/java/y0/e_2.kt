package y0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.graphics.vector.ImageVector

/** The filled "keyboard arrow down" icon. */
object e_2 {
    @JvmStatic
    fun a(icons: Icons.Filled): ImageVector = icons.KeyboardArrowDown
}

package y0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.ui.graphics.vector.ImageVector

/** The filled "arrow drop down" icon. */
object b_2 {
    @JvmStatic
    fun a(icons: Icons.Filled): ImageVector = icons.ArrowDropDown
}

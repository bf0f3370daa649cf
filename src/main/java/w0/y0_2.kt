/*
 * Adapts calls to Compose material's Icon, one for an image vector and one for a painter. Each
 * takes an untyped tint and a default bitmask.
 */
package w0

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import h1.compose
import m1.unwrap

/** Icons (Compose material's `IconKt`). Bit 3 of `default` means the tint is the content colour. */
object y0_2 {
    /** The icon [imageVector]. */
    @JvmStatic
    fun b(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any?, composer: Composer, changed: Int, default: Int) {
        val realModifier = modifier.unwrap()
        val color = tint as? Color
        compose(composer) {
            // If bit 3 is set or the tint is not a Color (null included), this calls the overload
            // without a tint, so Icon keeps its default tint. Otherwise the given colour is
            // passed.
            if (default and 8 != 0 || color == null) Icon(imageVector, contentDescription, realModifier)
            else Icon(imageVector, contentDescription, realModifier, color)
        }
    }

    /** The icon drawn by [painter]. */
    @JvmStatic
    fun a(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Any?, composer: Composer, changed: Int, default: Int) {
        val realModifier = modifier.unwrap()
        val color = tint as? Color
        compose(composer) {
            // This follows the same tint rule as the vector form above.
            if (default and 8 != 0 || color == null) Icon(painter, contentDescription, realModifier)
            else Icon(painter, contentDescription, realModifier, color)
        }
    }
}

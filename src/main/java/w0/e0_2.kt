package w0

import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import h1.compose
import m1.unwrap

/** Dividers (Compose material's `DividerKt`). */
object e0_2 {
    /** A divider line of [color]; the thickness and start indent take their defaults. */
    @JvmStatic
    fun a(modifier: Modifier?, color: Color, thickness: Any?, startIndent: Any?, composer: Composer, changed: Int, default: Int) {
        val realModifier = modifier.unwrap()
        compose(composer) { Divider(realModifier, color) }
    }
}

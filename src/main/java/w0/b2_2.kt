package w0

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import h1.compose
import h1.content0
import m1.unwrap
import v2.toDp

/** Surfaces (Compose material's `SurfaceKt`). Bit i of `default` means parameter i takes its default. */
object b2_2 {
    /** A surface showing [content]; the shape, content colour and border take their defaults. */
    @JvmStatic
    fun b(
        modifier: Modifier?, shape: Any?, color: Any?, contentColor: Any?, border: Any?, elevation: Any?,
        content: Any, composer: Composer, changed: Int, default: Int
    ) {
        val realModifier = modifier.unwrap()
        val background = if (default and 4 != 0) null else color as? Color
        val realElevation = if (default and 32 != 0) 0.dp else toDp(elevation)
        val realContent = content0(content)
        compose(composer) {
            Surface(realModifier, color = background ?: MaterialTheme.colors.surface, elevation = realElevation, content = realContent)
        }
    }
}

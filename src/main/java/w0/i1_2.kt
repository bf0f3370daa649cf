package w0

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import h1.compose
import m1.unwrap
import v2.toDp

/** Progress indicators (Compose material's `ProgressIndicatorKt`). */
object i1_2 {
    /** A spinning circular indicator; bit i of [default] means parameter i takes its default. */
    @JvmStatic
    fun a(modifier: Modifier?, color: Any?, strokeWidth: Any?, composer: Composer, changed: Int, default: Int) {
        val realModifier = modifier.unwrap()
        val realColor = if (default and 2 != 0) null else color as? Color
        val width = if (default and 4 != 0) androidx.compose.material.ProgressIndicatorDefaults.StrokeWidth else toDp(strokeWidth)
        compose(composer) { CircularProgressIndicator(realModifier, realColor ?: MaterialTheme.colors.primary, width) }
    }
}

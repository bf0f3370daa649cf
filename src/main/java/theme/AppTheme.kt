package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The theme of the app's Compose screens: the same brand colours as [EzeeTheme]. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    EzeeTheme(content)
}

/** The colour of the app's body text. */
val Color.Companion.textColor: Color
    get() = Color(0xFF393939)

/** The brand blue of the app (EzeeTheme's primary colour). */
val Color.Companion.brand: Color
    get() = Color(0xFF1565C0)

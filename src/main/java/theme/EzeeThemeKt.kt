package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.compose
import h1.content0

/** The app's material theme: the brand colours around [content]. */
@Composable
fun EzeeTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(primary = Color(0xFF1565C0), primaryVariant = Color(0xFF0D47A1), secondary = Color(0xFFF9812A)),
        content = content
    )
}

/**
 * [EzeeTheme] as the explicit-composer screens call it, with the composer and its changed flags. Its JVM
 * name differs from the composable's, whose compiled signature has the same parameter types.
 */
@JvmName("EzeeThemeWithComposer")
fun EzeeTheme(content: (Composer, Int) -> Unit, composer: Composer, changed: Int) {
    val realContent = content0(content)
    compose(composer) { EzeeTheme(realContent) }
}

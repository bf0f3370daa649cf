package app.ui.button

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import h1.compose
import m1.unwrap

/**
 * [gradientButton] as the explicit-composer screens call it: with the composer, its changed flags
 * and the default mask (bit 3 means `enabled` takes its default, true).
 */
fun gradientButton(
    text: String, color: Color, gradient: Brush, enabled: Boolean, modifier: Modifier?, onClick: () -> Unit,
    composer: Composer, changed: Int, default: Int
) {
    val realEnabled = if (default and 8 != 0) true else enabled
    val realModifier = modifier.unwrap()
    compose(composer) { gradientButton(text, color, gradient, realEnabled, realModifier, onClick) }
}

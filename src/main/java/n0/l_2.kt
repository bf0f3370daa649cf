/*
 * Draws a painter with Compose's Image inside the caller's composer, after turning the wrapped
 * modifier and the nullable arguments into real values.
 */
package n0

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import h1.compose
import m1.unwrap

/** Images (Compose foundation's `ImageKt`). */
object l_2 {
    /** The image drawn by [painter]; null arguments take their defaults. */
    @JvmStatic
    fun a(
        painter: Painter, contentDescription: String?, modifier: Modifier?, alignment: Alignment?,
        contentScale: ContentScale?, alpha: Float, colorFilter: Any?, composer: Composer, changed: Int, default: Int
    ) {
        // A null modifier becomes the empty Modifier, and an f_2 wrapper is stripped.
        val realModifier = modifier.unwrap()
        // Bit 5 of default (value 32) marks alpha as defaulted, so default = 32 draws at full
        // opacity whatever alpha holds.
        val realAlpha = if (default and 32 != 0) 1f else alpha
        compose(composer) {
            Image(
                painter, contentDescription, realModifier, alignment ?: Alignment.Center,
                contentScale ?: ContentScale.Fit, realAlpha
            )
        }
    }
}

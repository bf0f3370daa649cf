package r1

import androidx.compose.ui.graphics.Color

/** Colour factories (Compose's `ColorKt`). */
object f0_2 {
    /** The colour of the ARGB value [color]. */
    @JvmStatic
    fun d(color: Long): Color = Color(color)

    /** The colour of the components [red], [green], [blue], [alpha] (0–255). */
    @JvmStatic
    fun c(red: Int, green: Int, blue: Int, alpha: Int): Color = Color(red, green, blue, alpha)

    /** The colour of the ARGB value [color]. */
    @JvmStatic
    fun b(color: Int): Color = Color(color)
}

/** [value] as a colour: a [Color], or unspecified for a placeholder. */
fun toColor(value: Any?): Color = value as? Color ?: Color.Unspecified

package r1

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Brushes (Compose's `Brush`). */
object v_2 {
    @JvmField
    val a = a_2

    /** Brush factories (Compose's `Brush.Companion`). */
    object a_2 {
        /** A horizontal gradient over [colors] across the whole width; the other arguments take their defaults. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun c(companion: Any?, colors: List<*>, startX: Any?, endX: Any?, tileMode: Int, mask: Int, marker: Any?): Brush =
            Brush.horizontalGradient(colors as List<Color>)
    }
}

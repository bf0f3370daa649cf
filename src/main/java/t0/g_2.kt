package t0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** Rounded shapes (Compose foundation's `RoundedCornerShapeKt`). */
object g_2 {
    /** A shape with all corners rounded by [size]. */
    @JvmStatic
    fun c(size: Dp): RoundedCornerShape = RoundedCornerShape(size)
}

package v2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

/** Integer sizes (Compose's `IntSizeKt`). */
object o_2 {
    /** [size] as a size in float pixels. */
    @JvmStatic
    fun b(size: IntSize): Size = size.toSize()
}

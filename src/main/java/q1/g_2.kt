package q1

import androidx.compose.ui.geometry.Offset

/** A position or distance in pixels (Compose's `Offset`). */
class g_2(private val offset: Offset) {
    fun e(): Float = offset.x

    fun f(): Float = offset.y

    fun l(): Float = offset.x

    fun m(): Float = offset.y

    /** The sum of the two offsets. */
    fun p(other: g_2): g_2 = g_2(offset + other.offset)

    companion object {
        fun a(x: Float, y: Float): g_2 = g_2(Offset(x, y))
    }
}

package v2

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Text sizes (Compose's `TextUnit`). */
object r_2 {
    /** [value] sp. */
    @JvmStatic
    fun d(value: Int): TextUnit = value.sp
}

/** [value] as a text size: a [TextUnit], or unspecified for a placeholder. */
fun toTextUnit(value: Any?): TextUnit = value as? TextUnit ?: TextUnit.Unspecified

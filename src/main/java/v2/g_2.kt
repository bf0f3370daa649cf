package v2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Density-independent lengths (Compose's `Dp`). */
object g_2 {
    /** [value] dp. */
    @JvmStatic
    fun f(value: Number): Dp = value.toFloat().dp
}

/** [value] as a length: a [Dp], or a number of dp (placeholders of defaulted arguments give 0). */
fun toDp(value: Any?): Dp = when (value) {
    is Dp -> value
    is Number -> value.toFloat().dp
    else -> 0.dp
}

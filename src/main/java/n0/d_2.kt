package n0

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import m1.f_2
import m1.unwrap

/** Borders (Compose foundation's `BorderKt`). */
object d_2 {
    /** `border(width, color, shape)`. */
    @JvmStatic
    fun g(modifier: Modifier, width: Dp, color: Color, shape: Shape): f_2 = f_2.of(modifier.unwrap().border(width, color, shape))
}

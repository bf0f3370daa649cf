package n0

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import m1.f_2
import m1.unwrap

/** Backgrounds (Compose foundation's `BackgroundKt`). */
object b_2 {
    /** `background(color, shape)`; bit 1 of [mask] means the shape takes its default (a rectangle). */
    @JvmStatic
    fun d(modifier: Modifier, color: Color, shape: Shape?, mask: Int, marker: Any?): f_2 =
        f_2.of(modifier.unwrap().background(color, if (mask and 2 != 0 || shape == null) RectangleShape else shape))
}

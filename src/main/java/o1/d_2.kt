package o1

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import m1.f_2
import m1.unwrap

/** Clipping (Compose's `ClipKt`). */
object d_2 {
    /** `clip(shape)`. */
    @JvmStatic
    fun a(modifier: Modifier, shape: Shape): f_2 = f_2.of(modifier.unwrap().clip(shape))
}

package q0

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import m1.f_2
import m1.unwrap

/** Size modifiers (Compose's `SizeKt`). */
object m0_2 {
    /** `fillMaxWidth(fraction)`; bit 0 of [mask] means the fraction takes its default (1). */
    @JvmStatic
    fun n(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): f_2 =
        f_2.of(modifier.unwrap().fillMaxWidth(if (mask and 1 != 0) 1f else fraction))

    /** `width(width)`. */
    @JvmStatic
    fun y(modifier: Modifier, width: Dp): f_2 = f_2.of(modifier.unwrap().width(width))

    /** `height(height)`. */
    @JvmStatic
    fun o(modifier: Modifier, height: Dp): f_2 = f_2.of(modifier.unwrap().height(height))

    /** `size(size)`. */
    @JvmStatic
    fun u(modifier: Modifier, size: Dp): f_2 = f_2.of(modifier.unwrap().size(size))

    /** `wrapContentWidth()` with its defaults. */
    @JvmStatic
    fun C(modifier: Modifier, align: Any?, unbounded: Boolean, mask: Int, marker: Any?): f_2 =
        f_2.of(modifier.unwrap().wrapContentWidth())
}

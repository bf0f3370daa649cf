package q0

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import m1.f_2
import m1.unwrap
import v2.toDp

/** Padding modifiers (Compose's `PaddingKt`). */
object c0_2 {
    /** `padding(start, top, end, bottom)`; bit i of [mask] means side i takes its default (0). */
    @JvmStatic
    fun m(modifier: Modifier, start: Any?, top: Any?, end: Any?, bottom: Any?, mask: Int, marker: Any?): f_2 =
        l(
            modifier,
            if (mask and 1 != 0) Dp(0f) else toDp(start),
            if (mask and 2 != 0) Dp(0f) else toDp(top),
            if (mask and 4 != 0) Dp(0f) else toDp(end),
            if (mask and 8 != 0) Dp(0f) else toDp(bottom)
        )

    /** `padding(all)`. */
    @JvmStatic
    fun i(modifier: Modifier, all: Dp): f_2 = f_2.of(modifier.unwrap().padding(all))

    /** `padding(start, top, end, bottom)`. */
    @JvmStatic
    fun l(modifier: Modifier, start: Dp, top: Dp, end: Dp, bottom: Dp): f_2 =
        f_2.of(modifier.unwrap().padding(start, top, end, bottom))

    /** `padding(horizontal, vertical)`. */
    @JvmStatic
    fun j(modifier: Modifier, horizontal: Dp, vertical: Dp): f_2 =
        f_2.of(modifier.unwrap().padding(horizontal, vertical))
}

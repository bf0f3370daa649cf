package n0

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import h1.composeValue
import m1.f_2
import m1.unwrap

/** Scrolling (Compose foundation's `ScrollKt`). */
object u_2 {
    /** The remembered scroll state starting at [initial]; bit 0 of [default] means it starts at 0. */
    @JvmStatic
    fun d(initial: Int, composer: Composer, changed: Int, default: Int): ScrollState {
        val start = if (default and 1 != 0) 0 else initial
        return composeValue(composer) { rememberScrollState(start) }
    }

    /** `verticalScroll(state)`; the other arguments take their defaults. */
    @JvmStatic
    fun g(modifier: Modifier, state: ScrollState, enabled: Boolean, flingBehavior: Any?, reverseScrolling: Boolean, mask: Int, marker: Any?): f_2 =
        f_2.of(modifier.unwrap().verticalScroll(state))
}

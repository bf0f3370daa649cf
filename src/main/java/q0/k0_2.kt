package q0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import m1.f_2
import m1.unwrap

/** The scope of a Row's content (Compose's `RowScope`). */
interface k0_2 : RowScope {

    /** The scope's modifier factories with default arguments. */
    object a_2 {
        /** `weight(weight, fill)`; bit 1 of [mask] means `fill` takes its default (true). */
        @JvmStatic
        fun a(scope: k0_2, modifier: Modifier, weight: Float, fill: Boolean, mask: Int, marker: Any?): f_2 =
            f_2.of(with(scope) { modifier.unwrap().weight(weight, if (mask and 2 != 0) true else fill) })
    }

    companion object {
        /** [scope] typed as [k0_2]. */
        fun of(scope: RowScope): k0_2 = scope as? k0_2 ?: Scope(scope)
    }

    private class Scope(scope: RowScope) : k0_2, RowScope by scope
}

package q0

import androidx.compose.foundation.layout.RowScope
import compat.ComposeInternals

/** The scope of a Row's content as the hand-expanded layouts use it (Compose's `RowScopeInstance`). */
class l0_2 private constructor(scope: RowScope) : k0_2, RowScope by scope {
    companion object {
        @JvmField
        val a = l0_2(ComposeInternals.rowScope())
    }
}

package q0

import androidx.compose.foundation.layout.ColumnScope

/** The scope of a Column's content (Compose's `ColumnScope`). */
interface l_2 : ColumnScope {
    companion object {
        /** [scope] typed as [l_2]. */
        fun of(scope: ColumnScope): l_2 = scope as? l_2 ?: Scope(scope)
    }

    private class Scope(scope: ColumnScope) : l_2, ColumnScope by scope
}

package q0

import androidx.compose.foundation.layout.ColumnScope
import compat.ComposeInternals

/** The scope of a Column's content as the hand-expanded layouts use it (Compose's `ColumnScopeInstance`). */
class m_2 private constructor(scope: ColumnScope) : l_2, ColumnScope by scope {
    companion object {
        @JvmField
        val a = m_2(ComposeInternals.columnScope())
    }
}

package r0

import androidx.compose.foundation.lazy.LazyItemScope

/** The scope of a lazy list item (Compose's `LazyItemScope`). */
interface h_2 : LazyItemScope {
    companion object {
        /** [scope] typed as [h_2]. */
        fun of(scope: LazyItemScope): h_2 = scope as? h_2 ?: Scope(scope)
    }

    private class Scope(scope: LazyItemScope) : h_2, LazyItemScope by scope
}

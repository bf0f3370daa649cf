package h2

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** The semantics properties (Compose's `SemanticsProperties`) the accessibility helpers read. */
class t_2 {
    /** A semantics property, read as the helpers' type of its value. */
    class Key<T>(internal val read: (SemanticsConfiguration) -> T?)

    object a_5 {
        /** The collection info of a list or grid. */
        fun a(): Key<b_2> = Key { config -> config.getOrNull(SemanticsProperties.CollectionInfo)?.let(::b_2) }

        /** The collection item info of an item. */
        fun b(): Key<c_2> = Key { config -> config.getOrNull(SemanticsProperties.CollectionItemInfo)?.let(::c_2) }

        /** The marker of a group of selectable items. */
        fun t(): Key<Unit> = Key { config -> config.getOrNull(SemanticsProperties.SelectableGroup) }

        /** Whether an item is selected. */
        fun u(): Key<Boolean> = Key { config -> config.getOrNull(SemanticsProperties.Selected) }
    }
}

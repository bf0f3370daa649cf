package x0

import androidx.compose.material.icons.Icons

/** The material icon sets (Compose's `Icons`). */
object a_2 {
    /** The default set (Compose's `Icons.INSTANCE`). */
    @JvmField
    val a = b_3

    /** The filled icons (Compose's `Icons.Filled`). */
    object a_3 {
        @JvmField
        val a = Icons.Filled
    }

    /** Holder of the default set. */
    object b_3 {
        /** The default icons (`Icons.Default`, the filled set). */
        fun a(): Icons.Filled = Icons.Default
    }
}

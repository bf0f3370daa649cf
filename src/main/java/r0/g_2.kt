package r0

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import h1.compose
import m1.unwrap

/** Lazy lists (Compose foundation's `LazyDslKt`). */
object g_2 {
    /** A horizontally scrolling list built by [content]; the other arguments take their defaults. */
    @JvmStatic
    fun b(
        modifier: Modifier?, state: Any?, contentPadding: Any?, reverseLayout: Boolean, horizontalArrangement: Any?,
        verticalAlignment: Any?, flingBehavior: Any?, content: (w_2) -> Unit, composer: Composer, changed: Int, default: Int
    ) {
        val realModifier = modifier.unwrap()
        compose(composer) { LazyRow(realModifier) { content(w_2(this)) } }
    }
}

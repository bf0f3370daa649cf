package r0

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import h1.LambdaAdapter

/** The content builder of a lazy list (Compose foundation's `LazyListScope`). */
class w_2(private val scope: LazyListScope) {
    /** Adds [count] items drawn by [itemContent] (item scope, index, composer, changed). */
    @Suppress("UNCHECKED_CAST")
    fun b(count: Int, key: ((Int) -> Any)?, itemContent: Any) {
        val content: @Composable LazyItemScope.(Int) -> Unit =
            if (itemContent is LambdaAdapter) {
                // A cast of the real lambda to a function type checks one arity only (2): it is called instead.
                val real = itemContent.real
                val composable: @Composable LazyItemScope.(Int) -> Unit = { index -> real.invoke(this, index, currentComposer, 0) }
                composable
            } else {
                val block = itemContent as Function4<h_2, Int, Composer, Int, Any?>
                val composable: @Composable LazyItemScope.(Int) -> Unit = { index -> block(h_2.of(this), index, currentComposer, 0) }
                composable
            }
        scope.items(count, key, itemContent = content)
    }
}

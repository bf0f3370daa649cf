/*
 * Runs a Spacer for the explicit-composer code: the modifier is unwrapped, then drawn within the
 * caller's composer.
 */
package q0

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import m1.unwrap

/** Spacer (Compose's `SpacerKt`). */
object p0_2 {
    /** An empty box sized by [modifier]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(modifier: Modifier, composer: Composer, changed: Int) {
        val real = modifier.unwrap()
        // The Spacer sits in a composable lambda so it can be invoked with the caller's composer
        // below.
        val content: @Composable () -> Unit = { Spacer(real) }
        (content as (Composer, Int) -> Unit)(composer, 1)
    }
}

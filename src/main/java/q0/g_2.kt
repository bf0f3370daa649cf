package q0

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import compat.ComposeInternals
import m1.f_2
import m1.unwrap

/** The scope of a Box's content as the hand-expanded layouts use it (Compose's `BoxScopeInstance`). */
class g_2 private constructor(private val scope: BoxScope) {
    /** [modifier] aligned in the box with [alignment]. */
    fun a(modifier: Modifier, alignment: Alignment): f_2 = f_2.of(with(scope) { modifier.unwrap().align(alignment) })

    companion object {
        @JvmField
        val a = g_2(ComposeInternals.boxScope())
    }
}

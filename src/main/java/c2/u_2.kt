package c2

import a1.g1_2
import a1.v1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import compat.ComposeInternals
import m1.unwrap

/** Modifier materializers of the hand-expanded layouts (Compose's `materializerOf`). */
object u_2 {
    /** The materializer that applies [modifier] to the layout node being composed. */
    @JvmStatic
    fun b(modifier: Modifier): a_3 = a_3(modifier.unwrap())

    /**
     * Applies a modifier to the current node: the composition locals its modifiers read, the
     * materialized modifier and the node's composite key hash.
     */
    class a_3(private val modifier: Modifier) : Function3<g1_2<d2.a_2>, Composer, Int, Unit> {
        override fun invoke(updater: g1_2<d2.a_2>, composer: Composer, changed: Int) = A(updater, composer, changed)

        /** Same as [invoke]. */
        @OptIn(InternalComposeApi::class)
        fun A(updater: g1_2<d2.a_2>, composer: Composer, changed: Int) {
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            composer.startReplaceableGroup(509942095)
            v1_2.c(composer, locals, ComposeInternals.setResolvedCompositionLocals())
            v1_2.c(composer, materialized, ComposeInternals.setModifier())
            v1_2.c(composer, keyHash, ComposeInternals.setCompositeKeyHash())
            composer.endReplaceableGroup()
        }
    }
}

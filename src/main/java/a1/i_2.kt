package a1

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

/**
 * The composer as the explicit-composer code sees it: a thin wrapper around the real
 * [Composer] of the running composition, with the one-letter member names that code calls.
 */
class i_2(@JvmField val composer: Composer) {

    /** Whether the current group may be skipped. */
    fun t(): Boolean = composer.skipping

    /** Skips to the end of the current group. */
    fun A() = composer.skipToGroupEnd()

    /** Starts a replaceable group with [key]. */
    fun e(key: Int) = composer.startReplaceableGroup(key)

    /** Ends the current replaceable group. */
    fun M() = composer.endReplaceableGroup()

    /** The current value of a composition local. */
    @OptIn(InternalComposeApi::class)
    fun <T> F(local: CompositionLocal<T>): T = composer.consume(local)

    /** The applier of the composition. */
    fun v(): Applier<*> = composer.applier

    /** Starts a node group that may be reused. */
    fun s() = composer.startReusableNode()

    /** Whether the composer is inserting new content. */
    fun l(): Boolean = composer.inserting

    /** Creates the node of the current node group with [factory]. */
    fun <T> I(factory: () -> T) = composer.createNode(factory)

    /** Uses the existing node of the current node group. */
    fun E() = composer.useNode()

    /** Stops reusing nodes for the group being composed. */
    fun u() = composer.disableReusing()

    /** Resumes reusing nodes. */
    fun h() = composer.enableReusing()

    /** Ends the current node group. */
    fun N() = composer.endNode()

    /** Starts a restart group with [key]; returns the composer to use inside it. */
    fun q(key: Int): i_2 {
        val restart = composer.startRestartGroup(key)
        return if (restart === composer) this else i_2(restart)
    }

    /** Ends the current restart group; the result, when present, registers how to recompose it. */
    fun x(): a_3? = composer.endRestartGroup()?.let { a_3(it) }

    /** Whether [value] differs from the one stored at this point in the last composition. */
    fun P(value: Any?): Boolean = composer.changed(value)

    /** Whether the Int [value] differs from the one stored at this point in the last composition. */
    fun i(value: Int): Boolean = composer.changed(value)

    /** The value remembered at this point, or the empty marker ([a]`.a()`). */
    fun f(): Any? = composer.rememberedValue()

    /** Stores [value] at this point of the composition. */
    fun H(value: Any?) = composer.updateRememberedValue(value)

    /** The recompose scope of an ended restart group. */
    class a_3(private val scope: ScopeUpdateScope) {
        /** Registers [block] to recompose the group, with a fresh composer and its changed flags. */
        fun a(block: (i_2, Int) -> Unit) = scope.updateScope { c, changed -> block(i_2(c), changed) }
    }

    /** Holder of the empty marker. */
    object b_3 {
        /** The value [f] returns when nothing has been remembered yet. */
        fun a(): Any? = Composer.Empty
    }

    companion object {
        @JvmField
        val a = b_3
    }
}

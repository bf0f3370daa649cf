package h2

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import q1.g_2

/** A node of the semantics tree (Compose's `SemanticsNode`), with the members the accessibility helpers read. */
class q(private val node: SemanticsNode) {
    /** The node's semantics properties. */
    fun i(): Configuration = Configuration(node.config)

    fun r(): List<q> = node.children.map(::q)

    fun o(): q? = node.parent?.let(::q)

    fun j(): Int = node.id

    /** The node's bounds in the root. */
    fun f(): Bounds = Bounds(node.boundsInRoot)

    /** A node's semantics properties, read through the keys of [t_2.a_5]. */
    class Configuration(internal val config: SemanticsConfiguration) {
        fun j(key: t_2.Key<*>): Boolean = key.read(config) != null

        fun <T> m(key: t_2.Key<T>, defaultValue: () -> T): T = key.read(config) ?: defaultValue()
    }

    class Bounds(private val rect: Rect) {
        /** The centre of the bounds. */
        fun f(): g_2 = g_2(rect.center)
    }
}

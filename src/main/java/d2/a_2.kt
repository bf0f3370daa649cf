package d2

import compat.ComposeInternals

/** A UI layout node as the hand-expanded layouts see it (Compose's `ComposeUiNode`). */
interface a_2 {

    /** The node factory and the setters of the node properties the layouts write. */
    class a_3 {
        /** Factory of a layout node. */
        @Suppress("UNCHECKED_CAST")
        fun a(): Function0<a_2> = ComposeInternals.nodeConstructor() as Function0<a_2>

        /** Setter of the node's density. */
        fun b(): Function2<Any?, Any?, Unit> = ComposeInternals.setDensity()

        /** Setter of the node's layout direction. */
        fun c(): Function2<Any?, Any?, Unit> = ComposeInternals.setLayoutDirection()

        /** Setter of the node's measure policy. */
        fun d(): Function2<Any?, Any?, Unit> = ComposeInternals.setMeasurePolicy()
    }

    companion object {
        @JvmField
        val f = a_3()
    }
}

package xr

/** A mutable set built on its iterator and size (Kotlin's `AbstractMutableSet`). */
typealias g_2<E> = kotlin.collections.AbstractMutableSet<E>

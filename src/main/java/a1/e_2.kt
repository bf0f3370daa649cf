package a1

/** The applier of a composition (the compose runtime's `Applier`). */
typealias e_2<N> = androidx.compose.runtime.Applier<N>

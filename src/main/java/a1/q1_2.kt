package a1

/** A read-only state holder (the compose runtime's `State`). */
typealias q1_2<T> = androidx.compose.runtime.State<T>

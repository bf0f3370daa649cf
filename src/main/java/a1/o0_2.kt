package a1

/** A state holder that can be written (the compose runtime's `MutableState`). */
typealias o0_2<T> = androidx.compose.runtime.MutableState<T>

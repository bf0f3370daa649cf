package ms

/** A random number generator (Kotlin's `Random`). */
typealias c_2 = kotlin.random.Random

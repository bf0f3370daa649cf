package es

import ms.c_2

/**
 * Stand-in for the Kotlin standard library's internal platform implementations, which code outside the library
 * cannot extend: the one member [app.factory.DefaultFactory] overrides, the platform's random number generator.
 */
abstract class a_2 {
    abstract fun b(): c_2
}

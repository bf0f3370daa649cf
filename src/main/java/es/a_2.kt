package es

import kotlin.random.Random

/**
 * Stand-in for the Kotlin standard library's internal platform implementations, which code outside the library
 * cannot extend: the one member [app.factory.DefaultFactory] overrides, the platform's random number generator.
 */
abstract class a_2 {
    abstract fun b(): Random
}

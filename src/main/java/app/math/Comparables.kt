/*
 * Orders two possibly null comparables: the same reference is equal, and null sorts before any
 * non-null value.
 */
package app.math

@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
internal open class Comparables {
    companion object {
        fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return (a as Comparable<T>).compareTo(b as T)
        }
    }
}

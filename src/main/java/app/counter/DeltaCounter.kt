/*
 * Mutable counter whose count changes by adding signed deltas.
 */
package app.counter

data class DeltaCounter(var count: Int = 0) {
    fun add(delta: Int) {
        count += delta
    }
}

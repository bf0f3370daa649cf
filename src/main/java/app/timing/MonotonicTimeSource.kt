/*
 * Reads System.nanoTime(), so marks measure elapsed nanoseconds.
 */
package app.timing

internal object MonotonicTimeSource : AbstractTimeSource(DurationUnit.NANOSECONDS) {

    override fun readNanos(): Long = System.nanoTime()

    override fun toString(): String = "TimeSource(System.nanoTime())"
}

/*
 * Creates time marks. DefaultTimeSource can be obtained only through DEFAULT and forwards every
 * call to MonotonicTimeSource.
 */
package app.timing

public interface TimeSource {
    public fun markNow(): TimeMark

    public class DefaultTimeSource private constructor() : TimeSource {
        private val source = MonotonicTimeSource

        override fun markNow(): TimeMark = source.markNow()

        override fun toString(): String = source.toString()

        companion object {
            val DEFAULT = DefaultTimeSource()
        }
    }
}

/*
 * Base for sources that read a raw counter. markNow records the current reading, and the mark
 * later turns the difference into a Duration in the source's unit.
 */
package app.timing

internal abstract class AbstractTimeSource(protected val unit: DurationUnit) : TimeSource {

    override fun markNow(): TimeMark = ElapsedMark(readNanos(), this, Duration.ZERO)

    protected abstract fun readNanos(): Long

    private class ElapsedMark(
        val startedAt: Long,
        val timeSource: AbstractTimeSource,
        val offset: Duration
    ) : TimeMark() {

        override fun elapsedNow(): Duration =
            (timeSource.readNanos() - startedAt)
                .durationOf(timeSource.unit) + offset

    }
}

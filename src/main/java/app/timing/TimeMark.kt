/*
 * A point in time that reports how long ago it was taken.
 */
package app.timing

import kotlin.time.Duration

public abstract class TimeMark {
    public abstract fun elapsedNow(): Duration
}

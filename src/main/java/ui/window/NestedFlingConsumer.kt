package ui.window

import v2.FlingSource
import v2.FlingVelocity

/**
 * Computes a packed [Long] result from the given source, packed values and velocity.
 */
interface NestedFlingConsumer {
    /**
     * available and consumed arrive packed as Long, and the result is also a packed Long.
     */
    fun onNestedFling(
        source: FlingSource,
        available: Long,
        velocity: FlingVelocity,
        consumed: Long
    ): Long
}

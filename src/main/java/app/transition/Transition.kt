package app.transition

import request.ImageResult

/**
 * An interface for applying a transition onto a [TransitionTarget] when an
 * [ImageResult] is delivered.
 */
interface Transition {

    /**
     * Apply this transition onto the [target] using the drawable of [result].
     *
     * The target's current drawable can be accessed using [TransitionTarget.drawable].
     */
    suspend fun transition(target: TransitionTarget, result: ImageResult)

    companion object {
        /** The [NoneTransition] instance. */
        @JvmField
        val DEFAULT: Transition = NoneTransition
    }
}

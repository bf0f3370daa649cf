/*
 * Applies a result's drawable to the target at once, for success or error, with no animation and
 * no suspension.
 */
package app.transition

import request.ErrorResult
import request.ImageResult
import request.SuccessResult

/** A [Transition] that does not transition. */
object NoneTransition : Transition {

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        if (result is SuccessResult) {
            target.onSuccess(result.drawable)
        } else if (result is ErrorResult) {
            target.onError(result.drawable)
        }
    }

    override fun toString() = "coil.transition.NoneTransition"
}

/*
 * Sets an image result on a TransitionTarget, animating from the target's current drawable to the
 * new one with a CrossfadeDrawable. Results served from the memory cache, and any result for a
 * view that is not visible, are applied at once. Otherwise transition suspends until the
 * crossfade's animation ends; if the coroutine is cancelled or fails, the drawable is stopped
 * before the error is rethrown.
 */
package app.transition

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import drawable.CrossfadeDrawable
import imageutil.ScaleUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import request.ErrorResult
import request.ImageResult
import request.SuccessResult
import size.Scale
import source.DataSource

class CrossfadeTransition(
    val durationMillis: Int = 100,
    val preferExactIntrinsicSize: Boolean = false
) : Transition {

    init {

        // A zero or negative duration makes construction fail with IllegalArgumentException.
        require(durationMillis > 0) { "durationMillis must be > 0." }

    }

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        if (result is SuccessResult && result.metadata.dataSource == DataSource.MEMORY_CACHE) {
            target.onSuccess(result.drawable)
        } else {
            // Skip the transition if the target view is not visible.
            if (target.view.visibility != View.VISIBLE) {
                if (result is SuccessResult) {
                    target.onSuccess(result.drawable)
                } else if (result is ErrorResult) {
                    target.onError(result.drawable)
                }
                return
            }

            var transitionDrawable: CrossfadeDrawable? = null

            try {
                // The coroutine resumes only from the animation-end callback, so the caller waits
                // for the whole fade to finish.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val oldDrawable = target.drawable
                    // fadeStart below is false only for a SuccessResult whose metadata marks the
                    // placeholder as cached.
                    val newDrawable = result.drawable

                    // Detect the current default scale of an ImageView.
                    val scale = (target.view as? ImageView)?.let { ScaleUtils.getScale(it) } ?: Scale.FILL

                    // Create the crossfade drawable.
                    val crossfade = CrossfadeDrawable(
                        start = oldDrawable,
                        end = newDrawable,
                        scale = scale,
                        durationMillis = durationMillis,
                        fadeStart = result !is SuccessResult || !result.metadata.isPlaceholderCached,
                        preferExactIntrinsicSize = preferExactIntrinsicSize,
                    )
                    // Kept outside the block so the catch clause can stop the animation.
                    transitionDrawable = crossfade

                    val callback = object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            // Unregistering before resuming keeps a later end event from resuming
                            // the same continuation a second time.
                            crossfade.unregisterAnimationCallback(this)
                            continuation.resume(Unit)
                        }
                    }
                    crossfade.registerAnimationCallback(callback)
                    // Set the crossfade drawable on the target.
                    if (result is SuccessResult) {
                        target.onSuccess(crossfade)
                    } else if (result is ErrorResult) {
                        target.onError(crossfade)
                    }
                }
            } catch (error: Throwable) {
                // transitionDrawable is still null if cancellation arrived before the crossfade
                // was built.
                transitionDrawable?.stop()
                throw error
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality and hashCode use durationMillis alone, so preferExactIntrinsicSize does not
        // affect either.
        return other is CrossfadeTransition &&
                durationMillis == other.durationMillis
    }

    override fun hashCode(): Int {
        return durationMillis
    }

    override fun toString(): String {
        return "CrossfadeTransition(durationMillis=$durationMillis)"
    }
}

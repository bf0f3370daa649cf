/*
 * Turns a pull distance into spinner values during composition and writes them into a single
 * remembered SpinnerState, so each recomposition updates the same object.
 */
package spinner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow


@Composable
fun rememberSpinnerState(
    pullProgress: Float,
    refreshThreshold: Float,
    currentCount: Int
): SpinnerState {
    val currentPullProgress = min(1f, pullProgress / refreshThreshold)
    // For example, pull 60 with threshold 100 gives progress 0.6, adjusted progress about 0.333,
    // no tension, count 60, sweep about 0.267, rotation about -0.058 and scale about 0.333.
    val adjustedPullProgress = max(currentPullProgress - 0.4f, 0f) * 5 / 3
    val overshoot = abs(pullProgress) - refreshThreshold
    // Extra pull beyond the threshold, limited to twice the threshold
    val linearTension = max(0f, min(overshoot, refreshThreshold * 2) / refreshThreshold) / 4
    // linearTension is at most 0.5, so tensionPercent stays between 0 and 0.5.
    val tensionPercent = (linearTension - linearTension.pow(2)) * 2
    val newCount = (refreshThreshold * currentPullProgress + refreshThreshold * tensionPercent * 2).toInt() + currentCount - currentCount
    val progress = (adjustedPullProgress * 0.8f).coerceAtMost(0.8f)
    val rotation = (-0.25f + 0.4f * adjustedPullProgress + tensionPercent * 2) * 0.5f
    val scale = min(1f, adjustedPullProgress)

    // remember has no keys, so the same state object lives for the whole composition, and its
    // values are overwritten on every call.
    return remember { SpinnerState() }.apply {
        setCount(newCount)
        setStartOffset(0f)
        setSweepAngle(progress)
        setEndOffset(rotation)
        setScale(scale)
    }
}

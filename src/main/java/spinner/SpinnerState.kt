/*
 * Holds the spinner's count, offsets, sweep angle and scale as snapshot state, so composables that
 * read a getter recompose when rememberSpinnerState writes a new value. The getters and setters
 * are plain passthroughs.
 */
package spinner

import androidx.compose.runtime.mutableStateOf

class SpinnerState {
    /**
     * Every value starts at zero, including scale, until the first set call.
     */
    private val count = mutableStateOf(0)
    private val startOffset = mutableStateOf(0f)
    private val sweepAngle = mutableStateOf(0f)
    private val endOffset = mutableStateOf(0f)
    private val scale = mutableStateOf(0f)

    fun getCount(): Int = this.count.value

    fun getStartOffset(): Float = startOffset.value

    fun getSweepAngle(): Float = sweepAngle.value

    fun getEndOffset(): Float = endOffset.value

    fun getScale(): Float = scale.value

    fun setCount(count: Int) {
        this.count.value = count
    }

    fun setStartOffset(startOffset: Float) {
        this.startOffset.value = startOffset
    }

    fun setSweepAngle(sweepAngle: Float) {
        this.sweepAngle.value = sweepAngle
    }

    fun setEndOffset(endOffset: Float) {
        this.endOffset.value = endOffset
    }

    fun setScale(scale: Float) {
        this.scale.value = scale
    }
}

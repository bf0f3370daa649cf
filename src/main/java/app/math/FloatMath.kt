/*
 * Folds a first float and any number of extra floats into their maximum or minimum, one pair at a
 * time, through Math.max and Math.min.
 */
package app.math

@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
internal open class FloatMath : Comparables() {
    companion object {
        fun max(f: Float, vararg other: Float): Float {
            // With no extra arguments the first value comes back unchanged, and a NaN anywhere
            // makes the result NaN.
            var result = f
            for (e in other) {
                result = Math.max(result, e)
            }
            return result
        }

        fun min(f: Float, vararg other: Float): Float {
            var result = f
            for (e in other) {
                result = Math.min(result, e)
            }
            return result
        }
    }
}

package layout

import kotlin.math.max
import kotlin.math.min

/**
 * These wrap kotlin.math min and max, so merge(3, 7) gives 3 for minOp and 7 for maxOp.
 */
val minOp = IntCombiner(::min)

val maxOp = IntCombiner(::max)

// Applies the combiner's function to the two values
fun Combiner.merge(first: Int, second: Int): Int =
    op(first, second)

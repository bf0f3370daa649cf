package layout

/**
 * Interface for things that can reduce a Combiner into an Int
 */
interface Reducer {
    /**
     * Reduces a single combiner
     */
    fun reduce(combiner: Combiner): Int
}

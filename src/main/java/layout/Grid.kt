/*
 * Declares a sized grid that reports a count per Combiner and can be reset.
 */
package layout

interface Grid {
    val width : Int
    val height : Int
    fun counts() : Map<Combiner, Int>
    fun reset()
}

/*
 * Wraps a two-Int operation; as a sealed class, its subclasses stay within this package.
 */
package layout

sealed class Combiner(val op: (Int, Int) -> Int) {
    companion object
}
